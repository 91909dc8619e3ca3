/*
 * Keeps the SDK's persistent flags and counters in one private preferences file under the game's
 * context. Every accessor opens that file through Global.gameContext, so that field must be set
 * before any call. Setters commit synchronously, so a value can be read back right after it is
 * set.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtalor.gamecenter.sdk.offline.Global;

/** The SDK's stored settings (file "gamecenter_sdk" of the game's context). */
public class SharedPreferencesDataManager {
	private static final String FILE = "gamecenter_sdk";

	private static SharedPreferences sp() {
		return Global.gameContext.getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	/** The PreventAddiction value of the last pack list (0 before any). */
	public static int getPreventAdditionTimeCache() {
		// Returns 0 until a value has been stored.
		return sp().getInt("PreventAdditionTime", 0);
	}

	public static void setPreventAdditionTimeCache(int value) {
		sp().edit().putInt("PreventAdditionTime", value).commit();
	}

	/** 1: do not upload the list of installed apps. */
	public static void setIsStopUserAppList(int stop) {
		// Any int is stored as given; readers compare it against 1.
		sp().edit().putInt("IsStopUserAppList", stop).commit();
	}

	public static int getIsStopUserAppList() {
		return sp().getInt("IsStopUserAppList", 0);
	}

	/** Whether the user accepted the agreement. */
	public static boolean getAgreementResult() {
		return sp().getBoolean("AgreementResult", false);
	}

	public static void setAgreementResult(boolean accepted) {
		sp().edit().putBoolean("AgreementResult", accepted).commit();
	}

	/** The ID card number given in the real-name form, "" when none. */
	public static String getUserIDCard() {
		return sp().getString("UserIDCard", "");
	}

	public static void setUserIDCard(String idCard) {
		sp().edit().putString("UserIDCard", idCard).commit();
	}

	/** How many times the game has started (SdkAPI.init counts). */
	public static int getStartUpTimes() {
		return sp().getInt("StartUpTimes", 0);
	}

	public static int addStartUpTimes() {
		// Returns the new count, so the very first start yields 1 (0 stored, plus 1).
		int times = getStartUpTimes() + 1;
		sp().edit().putInt("StartUpTimes", times).commit();
		return times;
	}

	public static boolean getIsAlreadyNoticeMemoryNotEnough() {
		return sp().getBoolean("AlreadyNoticeMemoryNotEnough", false);
	}

	public static void setAlreadyNoticeMemoryNotEnough() {
		// The flag can only be set, never cleared by this class, so it stays true for as long as
		// this app data exists.
		sp().edit().putBoolean("AlreadyNoticeMemoryNotEnough", true).commit();
	}
}
