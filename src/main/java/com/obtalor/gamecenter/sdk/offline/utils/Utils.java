/*
 * Static helpers that read app and device facts from a Context and clear the stored order data.
 * The readers catch platform errors and return "" instead, so callers get "" alike for a missing
 * value, a missing permission or a failed lookup. getTotalMemory is the exception and lets errors
 * through.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;

public class Utils {
	/** Stored order info (file "order_info"), cleared when the pack list says status 1. */
	public static void clearOrderInfo(Context context) {
		// Removes every key in the "order_info" file synchronously.
		context.getSharedPreferences("order_info", Context.MODE_PRIVATE).edit().clear().commit();
	}

	/** A meta-data value of the application, "" when absent. */
	public static String getMetaData(Context context, String name) {
		try {
			Bundle bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			Object value = bundle == null ? null : bundle.get(name);
			// Non-string meta-data is returned as its text; for example, an integer 5 gives "5".
			return value == null ? "" : String.valueOf(value);
		} catch (Exception e) {
			Log.printStackTrace(e);
			return "";
		}
	}

	public static String getChannelId(Context context) {
		// A null context gives "" without touching the package manager.
		return context == null ? "" : getMetaData(context, "channelId");
	}

	/** The app's version name, "" when unknown. */
	public static String getVersion(Context context) {
		try {
			String v = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return v == null ? "" : v;
		} catch (Exception e) {
			return "";
		}
	}

	/** Total memory of the device in MB. */
	public static long getTotalMemory(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(info);
		// Integer division rounds down to whole MB; for example, 3,221,225,471 bytes gives 3071.
		return info.totalMem / (1024 * 1024);
	}

	/** The device id the platform gives, "" when not permitted or none. */
	@SuppressWarnings("deprecation")
	public static String getImei(Context context) {
		try {
			// Without the phone-state permission the platform throws a SecurityException, which
			// the catch turns into "".
			String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			return id == null ? "" : id;
		} catch (Exception e) {
			return "";
		}
	}

	/** The SIM serial number the platform gives, "" when not permitted or none. */
	public static String getIccid(Context context) {
		try {
			String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();
			return id == null ? "" : id;
		} catch (Exception e) {
			return "";
		}
	}
}
