/*
 * Extracts the common head from a reply that has already been parsed into JSON.
 */
package com.obtalor.gamecenter.sdk.offline.net;

import com.obtalor.gamecenter.sdk.offline.models.ProtocolHead;

import org.json.JSONObject;

public class BaseNet {
	/** The reply's head: its "status" (a number or numeric text) and "msg"; null when there is no status. */
	public ProtocolHead parseProtocolHead(JSONObject json) {
		if (json == null || !json.has("status")) {
			return null;
		}
		ProtocolHead head = new ProtocolHead();
		// Non-numeric text such as "ok" becomes 0, which means failure, while "2" becomes 2.
		head.status = json.optInt("status", 0);
		// A missing msg becomes the empty string rather than null.
		head.msg = json.optString("msg", "");
		return head;
	}
}
