/*
 * toJson ignores the instance it is called on and serialises its argument instead, giving "{}"
 * when that argument or its data is null.
 */
package com.obtalor.gamecenter.sdk.offline.models;

import org.json.JSONObject;

/** The "activity" object of the all-params reply: totalPrice, ads, mails, fullPageUrl. */
public class ActivityData {
	public JSONObject data = new JSONObject();

	public String toJson(ActivityData d) {
		return d == null || d.data == null ? "{}" : d.data.toString();
	}
}
