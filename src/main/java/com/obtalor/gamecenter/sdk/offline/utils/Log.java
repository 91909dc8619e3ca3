/*
 * Thin wrappers over android.util.Log that turn a null message into the text "null" rather than
 * passing null on. Stack traces always go under the tag "SdkAPI" with the message "error".
 */
package com.obtalor.gamecenter.sdk.offline.utils;

public class Log {
	public static void i(String tag, String msg) {
		android.util.Log.i(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, String.valueOf(msg));
	}

	public static void printStackTrace(Throwable e) {
		android.util.Log.e("SdkAPI", "error", e);
	}
}
