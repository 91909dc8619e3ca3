/*
 * Holds process-wide static settings for certification and anti-addiction: mode flags, time
 * limits, spending limits and the current Activity. CertifiactionAPI writes these during login,
 * and AnalyticParms can overwrite three of the time limits from JSON.
 */
package com.obtalor.certification.config;

import android.app.Activity;

import com.obtalor.certification.utils.GHandler;

import org.json.JSONObject;

public class CertifiactionConfig
{
  private static final boolean isTestMode = false;
  private static float dimAmount = 0.9F;

  /**
   * Returns false whatever the isTestMode field holds.
   */
  public static final boolean getIsTestMode() { return false; }

  private static Activity mActivity = null;

  public static boolean is_online = false;
  public static boolean is_onlineguest = false;
  public static boolean is_hasgamelogin = false;

  public static boolean OPEN_CERTIFICATION = true;
  public static boolean OPEN_PREVENT_ADDICATION = true;
  public static final int TIP_TIME_BEFORE = 5;
  public static boolean showcolsebutton=true;

  public static int GUEST_GAME_TIME_LIMIT = 60;

  public static int HOLIDAY_TIME_LIMIT = 180;
  public static int NORMAL_TIME_LIMIT = 90;

  public static int TODAY_1_LIMIT_PRICE = 50;
  public static int MONTH_1_LIMIT_PRICE = 200;

  public static int TODAY_2_LIMIT_PRICE = 100;
  public static int MONTH_2_LIMIT_PRICE = 400;
  
  private static boolean isClosePhoneBind = false;
	public static void AnalyticParms(String parmsjson)
	{
		try {
			JSONObject mjson = new JSONObject(parmsjson);
		    // getInt throws on a missing or non-integer key, which skips the remaining assignments
		    // and leaves earlier ones in place. For example, JSON with only visiter_limit_minutes
		    // changes the guest limit and keeps the holiday limit at 180 and the work-day limit at
		    // 90.
		    GUEST_GAME_TIME_LIMIT = mjson.getInt("visiter_limit_minutes");
		    HOLIDAY_TIME_LIMIT = mjson.getInt("holiday_limit_minutes");
			NORMAL_TIME_LIMIT = mjson.getInt("work_day_limit_minutes");
		} catch (Exception e) {
			e.printStackTrace();
		}
			
	}

  public static Activity getActivity()
  {
    return mActivity;
  }

  public static void setActivity(Activity activity) {
    // GHandler is initialised only for the first activity; later activities replace the reference
    // without initialising it again.
    if (mActivity == null) {
      GHandler.doInit(activity);
    }
    mActivity = activity;
  }
  
  public static boolean isClosePhoneBind() {
		return isClosePhoneBind;
	}

	public static void setClosePhoneBind(boolean isClosePhoneBind) {
		CertifiactionConfig.isClosePhoneBind = isClosePhoneBind;
	}

	public static float getDimAmount() {
        return dimAmount;
    }
}
