package com.obtalor.certification.api;

import android.app.Activity;

import com.obtalor.certification.config.CertifiactionConfig;
import com.obtalor.certification.config.CertificationInfo;
import com.obtalor.certification.listener.Action3;
import com.obtalor.certification.listener.Action4;
import com.obtalor.certification.log.Clog;
import com.obtalor.certification.utils.LTCertifiactionManager;
import com.obtalor.certification.utils.PreventAddiction;
import com.obtalor.certification.utils.SharedPreferencesDataManager;

class CertifiactionModule$2
  implements Action4<Boolean, Boolean, String, Integer>
{
	private final Activity activity;
	private final Action3 callback;
	
  /**
   * callback receives the certified flag, the user name and the age.
   */
  CertifiactionModule$2(Activity activity, Action3 callback)
  {
		this.activity = activity;
		this.callback = callback;
  }

  public void onResult(Boolean status, Boolean guest, String userName,
      Integer age)
  {
    // The user is recorded for every result, before the branch.
    LTCertifiactionManager.setLastLoginUser(activity, userName);
    CertificationInfo.Instance.username = userName;
    CertificationInfo.Instance.userage = age;

    if (status.booleanValue()) {
      if (callback != null) {
        callback.onResult(true, userName, age);
      }
    } else if (guest.booleanValue()) {
      // A guest with time left continues uncertified, with age 0.
      if (!PreventAddiction.isCurrentUserTimeUsed()) {
        if (callback != null) {
          callback.onResult(false, userName, 0);
        }
        PreventAddiction.showGameTime(1, 9, 2, "", false);
      } else if (((CertifiactionConfig.is_online))
       && (CertifiactionAPI.mLoginImpl != null)) {
        Clog.i("游客时间到了，显示登录");
        CertifiactionAPI.mLoginImpl.onshow();
      } else {
        CertifiactionAPI.doCertification(false);
      }
    } else {
      // The played time is read only for the log line.
      int time = SharedPreferencesDataManager
        .getPreventPlayedTime(userName);
      Clog.i(userName + " 已经进行游戏时长为: " + time);
      CertifiactionModule.showCertificationUI(
        new CertifiactionModule$2$1(this, callback, userName));
    }
  }
}
