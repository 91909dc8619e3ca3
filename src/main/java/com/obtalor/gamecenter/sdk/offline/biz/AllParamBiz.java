/*
 * Posts the token to /game/getAllParam and, when the reply's status is 1, copies its parts into
 * Global and ActivityCenterBiz. Order matters: activityData.data is set first because both
 * activityList and totalPrice are derived from it.
 */
package com.obtalor.gamecenter.sdk.offline.biz;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.config.URLConfig;
import com.obtalor.gamecenter.sdk.offline.models.ActivityCenter;
import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Fetches the all-params data (README, "All-params data"): the "activity" object goes to
 * Global.activityData / activityList (and its totalPrice to Global.totalPrice), the
 * "activityCenters" to ActivityCenterBiz, "isShowFullPage" 1 to Global.isShowFullPage.
 */
public class AllParamBiz {
	private static final AllParamBiz INSTANCE = new AllParamBiz();

	public static AllParamBiz getInstance() {
		return INSTANCE;
	}

	/** Returns whether the reply had status 1 (else nothing is changed). */
	public boolean getAllParam(String token) {
		try {
			JSONObject data = new JSONObject();
			data.put("token", token);
			JSONObject reply = new JSONObject(HttpClientUtil.postJSON(URLConfig.API + "/game/getAllParam", data));
			// A missing or non-numeric status counts as 0, so only an explicit 1 goes on.
			if (reply.optInt("status", 0) != 1) {
				Log.i("SdkAPI", "getAllParam failed: " + reply);
				return false;
			}
			JSONObject activity = reply.optJSONObject("activity");
			// A missing "activity" gives "{}" in activityList and a totalPrice of 0.
			Global.activityData.data = activity == null ? new JSONObject() : activity;
			Global.activityList = Global.activityData.toJson(Global.activityData);
			Global.totalPrice = Global.activityData.data.optInt("totalPrice", 0);
			ArrayList<ActivityCenter> centers = new ArrayList<ActivityCenter>();
			JSONArray list = reply.optJSONArray("activityCenters");
			for (int i = 0; list != null && i < list.length(); i++) {
				// getJSONObject throws on an entry that is not an object. The catch then returns
				// false with the activity fields already replaced and the centre list unchanged.
				JSONObject c = list.getJSONObject(i);
				centers.add(new ActivityCenter(c.optString("id"), c.optInt("type", 0), c.optString("title")));
			}
			ActivityCenterBiz.getInstance().activityCenters = centers;
			// optInt also accepts the text "1", so {"isShowFullPage":"1"} sets true; any other
			// value sets false.
			Global.isShowFullPage = reply.optInt("isShowFullPage", 0) == 1;
			return true;
		} catch (Exception e) {
			Log.printStackTrace(e);
			return false;
		}
	}
}
