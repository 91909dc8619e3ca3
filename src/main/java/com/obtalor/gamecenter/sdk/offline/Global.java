package com.obtalor.gamecenter.sdk.offline;

import android.content.Context;

import com.obtalor.gamecenter.sdk.offline.models.Account;
import com.obtalor.gamecenter.sdk.offline.models.ActivityData;

import org.json.JSONObject;

/** Session state shared by the SDK's parts. */
public class Global {
	public static Context gameContext;
	public static int appId;
	/** The first pack list that parsed (SDKUtils.onGetPacksList). */
	public static JSONObject packListJson;
	/** The last pack list received. */
	public static JSONObject pageLogJson;
	/** The "activity" object of the all-params reply (AllParamBiz). */
	public static ActivityData activityData = new ActivityData();
	/** The activity data the pages and dialogs read (ads, mails, totalPrice). */
	public static String activityList;
	public static int totalPrice;
	public static boolean isShowFullPage;
	public static int loginType;
	/** Server time of the last login, ms. */
	public static long curTime;
	public static Account curAccount;
	private static long regTime;

	public static void setRegTime(long time) {
		regTime = time;
	}

	public static long getRegTime() {
		return regTime;
	}
}
