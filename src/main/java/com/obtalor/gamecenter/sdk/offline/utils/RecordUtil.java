/*
 * Reads and writes string records in private SharedPreferences files named by the caller. Every
 * change is committed synchronously on the calling thread before the method returns.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/** Key/value records kept in named SharedPreferences files. */
public class RecordUtil {
	private static SharedPreferences sp(Context context, String file) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	public static void writeRecord(Context context, String file, String key, String value) {
		// commit writes on the calling thread, and its success result is ignored.
		sp(context, file).edit().putString(key, value).commit();
	}

	/** The value, or null when there is none. */
	public static String readRecord(Context context, String file, String key) {
		return sp(context, file).getString(key, null);
	}

	public static HashMap<String, String> readAllRecord(Context context, String file) {
		HashMap<String, String> map = new HashMap<String, String>();
		for (Map.Entry<String, ?> e : sp(context, file).getAll().entrySet()) {
			// Null values are dropped. Values of other types stored in the same file, such as an
			// int, are turned into text with toString.
			if (e.getValue() != null) map.put(e.getKey(), e.getValue().toString());
		}
		return map;
	}

	public static void removeRecord(Context context, String file, String key) {
		sp(context, file).edit().remove(key).commit();
	}

	public static void clearRecord(Context context, String file) {
		// Removes every key in that file, not only keys written through this class.
		sp(context, file).edit().clear().commit();
	}
}
