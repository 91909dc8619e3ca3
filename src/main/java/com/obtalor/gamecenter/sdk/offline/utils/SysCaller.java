/*
 * Reports whether the device has a connected active network. Any error, a missing connectivity
 * service or no active network all count as offline.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class SysCaller {
	/** Whether a network connection is up. */
	public static boolean isNetWorking(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
			return info != null && info.isConnected();
		} catch (Exception e) {
			Log.printStackTrace(e);
			return false;
		}
	}
}
