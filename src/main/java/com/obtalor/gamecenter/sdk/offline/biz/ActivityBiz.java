/*
 * Looks up an activity ad by position in the JSON text Global.activityList and shows it as an
 * alert dialog that wraps a WebView of the ad's url. findAd parses that text again on every call,
 * so it always sees the latest value stored there.
 */
package com.obtalor.gamecenter.sdk.offline.biz;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.webkit.WebView;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.utils.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/** The activity ads: the "ads" array of Global.activityList, each with a position. */
public class ActivityBiz {
	private static final String TAG = "ActivityBiz";
	private static ActivityBiz instance;

	/**
	 * The instance is created lazily under the class lock, so concurrent first calls share one
	 * instance.
	 */
	public static synchronized ActivityBiz getInstance() {
		if (instance == null)
			instance = new ActivityBiz();
		return instance;
	}

	/** Shows the first ad placed at position (title and its page); nothing when there is none. */
	public void showInitAdByPosition(int position) {
		JSONObject ad = findAd(position);
		Log.i(TAG, "showInitAdByPosition " + position + " ad=" + ad);
		if (ad == null)
			return;
		WebView webView = new WebView(Global.gameContext);
		webView.loadUrl(ad.optString("url"));
		AlertDialog dialog = new AlertDialog.Builder(Global.gameContext)
				.setTitle(ad.optString("title")).setView(webView)
				.setNegativeButton("关闭", null).create();
		// Touches outside do not close the dialog, but back and the close button still do.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	private JSONObject findAd(int position) {
		try {
			if (TextUtils.isEmpty(Global.activityList))
				return null;
			JSONArray ads = new JSONObject(Global.activityList).optJSONArray("ads");
			// An ad without "position" counts as position 0. One with an empty url is passed over,
			// so a later ad at the same position can be chosen.
			for (int i = 0; ads != null && i < ads.length(); i++) {
				JSONObject ad = ads.optJSONObject(i);
				if (ad != null && ad.optInt("position", 0) == position
						&& !TextUtils.isEmpty(ad.optString("url")))
					return ad;
			}
		} catch (Exception e) {
			// A malformed activityList is logged and treated as having no ad.
			Log.printStackTrace(e);
		}
		return null;
	}
}
