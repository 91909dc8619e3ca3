/*
 * Plain fields filled by BaseNet.parseProtocolHead from a reply's status and msg.
 */
package com.obtalor.gamecenter.sdk.offline.models;

/** Head of a server reply: status > 0 success, 0 failure, -1 unknown user. */
public class ProtocolHead {
	public int status;
	public String msg;
}
