/*
 * Looks the SharedPreferences up on every call, so values follow whatever context AdSDKApi returns
 * at that moment. Writes use apply, which updates memory at once and saves later, so a read right
 * after a write already sees the new value. The two flags are volatile statics shared by
 * AdController and DataCenterNew.
 */
package com.games.gp.sdks.ad.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.games.gp.sdks.ad.AdSDKApi;

/**
 * The ad SDK's stored values (SharedPreferences "gp_ad_data" of AdSDKApi's context; without a
 * context, reads give the default and writes are dropped) and the playing flags.
 */
public class DataCenter {
	public static volatile boolean isAdPlaying = false;
	public static volatile boolean isVideoPlaying = false;

	private static SharedPreferences sp() {
		Context ctx = AdSDKApi.GetContext();
		return ctx == null ? null : ctx.getSharedPreferences("gp_ad_data", Context.MODE_PRIVATE);
	}

	public static void SetIntToSp(String key, int value) {
		SharedPreferences sp = sp();
		if (sp != null) {
			sp.edit().putInt(key, value).apply();
		}
	}

	public static int GetIntFromSp(String key, int def) {
		SharedPreferences sp = sp();
		return sp == null ? def : sp.getInt(key, def);
	}

	public static void SetLongToSp(String key, long value) {
		SharedPreferences sp = sp();
		if (sp != null) {
			sp.edit().putLong(key, value).apply();
		}
	}

	public static long GetLongFromSp(String key, long def) {
		SharedPreferences sp = sp();
		return sp == null ? def : sp.getLong(key, def);
	}
}
