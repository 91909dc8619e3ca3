/*
 * A generic pair of reply head and typed body, both public and mutable.
 */
package com.obtalor.gamecenter.sdk.offline.models;

/** A server reply: its head and, on success, the parsed body. */
public class Protocol<T> {
	public ProtocolHead head;
	public T body;
}
