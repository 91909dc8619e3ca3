/*
 * Sends messages to android.util.Log under one fixed tag at info, debug or error level;
 * String.valueOf logs a null message as null.
 */
package com.games.gp.sdks;

import android.util.Log;

public class Logger {
	private static final String TAG = "GPSDK";

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
