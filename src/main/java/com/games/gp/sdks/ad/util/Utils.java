/*
 * Toast helpers and a channel id lookup through SdkAPI. show runs the toast on the activity's UI
 * thread, so it can be called from any thread. tryShowTestToast logs and toasts on AdSDKApi's
 * context only while debug mode is on; a null context skips the toast but the message is still
 * logged.
 */
package com.games.gp.sdks.ad.util;

import android.app.Activity;
import android.widget.Toast;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.AdSDKApi;
import com.games.gp.sdks.ad.biz.AdController;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;

public class Utils {

	public static void show(final Activity activity, final String msg) {
		if (activity == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static String getChannelId() {
		return SdkAPI.getChannelId();
	}

	/** Only in test mode (AdController.checkCanToast()). */
	public static void tryShowTestToast(String msg) {
		if (AdController.checkCanToast()) {
			Logger.d("test toast: " + msg);
			show(AdSDKApi.GetContext(), msg);
		}
	}
}
