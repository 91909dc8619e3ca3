/*
 * Static entry point that records login parameters, runs real-name certification and then applies
 * or stops the anti-addiction limits. onLoginResult is the usual first call: it stores the
 * activity and user, copies the switch values into CertifiactionConfig and calls
 * initCertification, which posts doCertification through GHandler.runUIThread. The certification
 * result comes back through an Action3 callback into initPreventAddiction. That method fills
 * CertificationInfo.Instance and then either stops PreventAddiction or starts
 * PreventAddictionModule, depending on age. All state is static and shared with
 * CertifiactionConfig and CertificationInfo.
 */
package com.obtalor.certification.api;

import android.app.Activity;
import android.text.TextUtils;

import com.obtalor.certification.config.CertifiactionConfig;
import com.obtalor.certification.config.CertificationInfo;
import com.obtalor.certification.limit.CertificationLimit;
import com.obtalor.certification.listener.Action;
import com.obtalor.certification.listener.Action3;
import com.obtalor.certification.listener.CertificationTipsListener;
import com.obtalor.certification.log.Clog;
import com.obtalor.certification.utils.GHandler;
import com.obtalor.certification.utils.LTCertifiactionManager;
import com.obtalor.certification.utils.PreventAddiction;
import com.obtalor.certification.utils.Utils;

public class CertifiactionAPI {
	/**
	 * Starts as a random 8-character string until setUserId replaces it; initCertification stores
	 * it as the last login user in online mode.
	 */
	public static String muserId = Utils.getRandomString(8);
	private static boolean isModuleInitialize = false;
	public static ILogin mLoginImpl = null;

	public CertifiactionAPI() {
	}
	

	public static void initCertification(final Activity mac) {
		Clog.e("initCertificationSDk");


		CertifiactionConfig.setActivity(mac);

		Utils.getHolidaydata();
		GHandler.runUIThread(new Runnable() {
			public void run() {
				// Online mode records the user and passes autoLogin false, while offline mode
				// passes true.
				if (CertifiactionConfig.is_online) {
					LTCertifiactionManager.setLastLoginUser(mac, muserId);
					doCertification(false);
				} else {
					doCertification(true);
				}
			}
		});

	}

	public static void setLoginImpl(ILogin impl) {
		mLoginImpl = impl;
	}

	public static void doCertification(boolean autoLogin){
		
		CertifiactionModule.initCertificationModule(
				CertifiactionConfig.getActivity(), autoLogin, new Action3<Boolean, String, Integer>() {
					
					@Override
					public void onResult(Boolean certified, String userName, Integer age) {
						// An uncertified result is handled as a guest.
						Clog.i("实名结果: " + certified + ", " + userName + ", "
								+ age);
						// The activity is read again from CertifiactionConfig instead of being
						// captured, so this uses whatever setActivity stored last.
						CertifiactionAPI.initPreventAddiction(CertifiactionConfig.getActivity(), userName, !certified,
								age);
					}
				});

    }
    
	public static void initPreventAddiction(Activity activity,String userName,boolean isGuest,int age) {
		CertifiactionConfig.setActivity(activity);
		// These fields are written before the age branch, so CertificationInfo holds this user
		// even when the limits are stopped.
		CertificationInfo.Instance.isCertification = !isGuest;
		CertificationInfo.Instance.userage = age;
		CertificationInfo.Instance.username = userName;

		Clog.i("当前账号返回的年龄："+CertificationInfo.Instance.userage);
		Clog.i("当前账号返回的用户名："+CertificationInfo.Instance.username);

        // Adults are not subject to the anti-addiction limits
        if(age>= 18){
            PreventAddiction.stop();
        }else {
            // Example: age 17 with certified false reaches here with isGuest true, while age 18 or
            // more never does.
            PreventAddictionModule.initPreventAddiction(userName,isGuest,age);
        }
	}
	

	public static void setUserId(String username) {
		muserId = username;
	}
	
	public static void setonlineModel(boolean isonline,boolean isonlineGuest)
	{
		CertifiactionConfig.is_online = isonline;
		CertifiactionConfig.is_onlineguest = isonlineGuest;
	}
	
	public static void setServerParms(boolean openPreventAddiction,boolean showcolsebutton)
	{
	}
	
	public static void setPreventAddicationParms(String json) {
		CertifiactionConfig.AnalyticParms(json);
	}
	
  public static boolean isqzlogin = true;
  /**
   * Returns the qzlogin value from the last non-empty-userId call to onLoginResult, or true before
   * any such call.
   */
  public static boolean getLoginParams()
  {
	  return isqzlogin;
  }
	public static void onLoginResult(final Activity activity,
			boolean doNotCheckNetAfterAlreadyCertifiaction,
			final String userId,int guestTime,boolean openPreventAddiction,boolean showcolsebutton,boolean closePhonelogin,boolean qzlogin,
			final Action<Boolean> callback) {
		CertifiactionConfig.setActivity(activity);
		// Because && short-circuits, the local certification lookup runs only when the caller asks
		// to skip the recheck.
		boolean ignoreUserIdCheck = doNotCheckNetAfterAlreadyCertifiaction
				&& LTCertifiactionManager.checkLocalCertifiaction(activity);
		// With an empty userId and no local certification, the callback receives true and only the
		// user id is set. The switch values are not copied and initCertification is not called on
		// this path.
		if (TextUtils.isEmpty(userId) && !ignoreUserIdCheck) {
			GHandler.runUIThread(new Runnable() {
				public void run() {
					if (callback != null) {
						callback.onResult(!ignoreUserIdCheck);
					}
					isModuleInitialize = true;

					// Online-guest mode builds the id from "visit_" plus Utils.getMac, and
					// otherwise the empty userId is stored as the last user.
					if (CertifiactionConfig.is_onlineguest) {
						// 访客登录
						setUserId("visit_" + Utils.getMac(activity));
					} else {
						LTCertifiactionManager.setLastLoginUser(activity,
								userId);
						setUserId(userId);
					}

				}

			});
		} else {
			isModuleInitialize = true;
			setUserId(userId);
			CertifiactionAPI.isqzlogin = qzlogin;
			CertifiactionConfig.showcolsebutton = showcolsebutton;
			CertifiactionConfig.OPEN_PREVENT_ADDICATION = openPreventAddiction;
			CertifiactionConfig.GUEST_GAME_TIME_LIMIT = guestTime;		
			Clog.i("开关控制参数 isqzlogin="+CertifiactionAPI.isqzlogin+"_showcolsebutton="+CertifiactionConfig.showcolsebutton+"_opem_prevevt_addication="+CertifiactionConfig.OPEN_PREVENT_ADDICATION+"_guesttime="+CertifiactionConfig.GUEST_GAME_TIME_LIMIT);
			CertifiactionConfig.setClosePhoneBind(closePhonelogin);
			// Runs after every switch is set, so certification and the limits read this login's
			// values.
			initCertification(activity);
		}
	}
	
	
	public static void doBillingPayment(float price,CertificationTipsListener mcallback) {
		// Uses the CertificationLimit instance for the activity that setActivity stored last.
		CertificationLimit.getInstance(CertifiactionConfig.getActivity()).dobillingpayment(price,mcallback);
	}
	
	public static void addGamePrice(String username,float price)
	{
		if(CertifiactionConfig.OPEN_PREVENT_ADDICATION)
		{
			// The int cast truncates, so a price of 6.99 adds 6 to both the daily and the monthly
			// totals.
			CertificationLimit.getInstance(CertifiactionConfig.getActivity()).addTodayPrice(username, (int)(price));
			CertificationLimit.getInstance(CertifiactionConfig.getActivity()).addMonthPrice(username, (int)(price));
		}
	}


}
