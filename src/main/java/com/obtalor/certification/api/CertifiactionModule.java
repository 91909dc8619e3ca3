/*
 * Routes the start of certification down one of three paths and reports (certified, user name,
 * age) to the caller's Action3. For a channel platform that certifies, PlatChecker's answer is
 * parsed from {"age":N} JSON. Otherwise LTCertifiactionManager runs its own login, and LoginResult
 * passes the result on, handles guest time, or opens the real-name form through RealNameResult.
 * Every login result also updates the name and age in CertificationInfo.Instance.
 */
package com.obtalor.certification.api;

import android.app.Activity;

import com.obtalor.certification.biz.PlatChecker;
import com.obtalor.certification.config.CertifiactionConfig;
import com.obtalor.certification.config.CertificationInfo;
import com.obtalor.certification.dialog.RealNameDialog;
import com.obtalor.certification.listener.Action2;
import com.obtalor.certification.listener.Action3;
import com.obtalor.certification.listener.Action4;
import com.obtalor.certification.listener.CertificationCallback;
import com.obtalor.certification.log.Clog;
import com.obtalor.certification.utils.LTCertifiactionManager;
import com.obtalor.certification.utils.PreventAddiction;
import com.obtalor.certification.utils.SharedPreferencesDataManager;

import org.json.JSONObject;

/**
 * Starts certification.
 */
public class CertifiactionModule {

    /**
     * callback receives (certified, user name, age). Certification switched off answers a
     * certified adult (age 18), so no limit applies.
     */
    public static void initCertificationModule(final Activity activity, boolean autoLogin,
            final Action3<Boolean, String, Integer> callback) {
        if (!CertifiactionConfig.OPEN_CERTIFICATION) {
            if (callback != null) callback.onResult(true, CertifiactionAPI.muserId, 18);
        } else if (PlatChecker.checkHasChannelCertification()) {
            PlatChecker.showChannelCertification(new CertificationCallback() {
                public void OnSuccess(Object msg) {
                    int age = 0;
                    try {
                        // A reply that is not JSON or has no age leaves age at 0, and the user is
                        // still reported as certified.
                        age = new JSONObject(String.valueOf(msg)).optInt("age", 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (callback != null) callback.onResult(true, CertifiactionAPI.muserId, age);
                }

                public void onFail(Object msg) {
                    Clog.i("渠道实名失败: " + msg);
                    // Failure reports age 0, and nothing here tries again.
                    if (callback != null) callback.onResult(false, CertifiactionAPI.muserId, 0);
                }
            });
        } else {
            // LoginResult keeps the activity so it can record the last user and open the real-name
            // form later.
            LTCertifiactionManager.doLTCertifiactionLogic(activity, autoLogin,
                    new LoginResult(activity, callback));
        }
    }

    /**
     * Shows the real-name form (closable when showcolsebutton is set). A valid form is stored with
     * setLocalCertifiactionStatus and answers (true, age from the ID number); closing it answers
     * (false, 0).
     */
    public static void showCertificationUI(final Action2<Boolean, Integer> callback) {
        final Activity activity = CertifiactionConfig.getActivity();
        // A null name is how RealNameDialog reports cancel or close.
        new RealNameDialog(activity, CertifiactionConfig.showcolsebutton, (name, idCard) -> {
            if (name == null) {
                callback.onResult(false, 0);
            } else {
                // getAge takes only the activity, so the ID number is stored first for the age to
                // come from it.
                LTCertifiactionManager.setLocalCertifiactionStatus(activity, true, name, idCard);
                callback.onResult(true, LTCertifiactionManager.getAge(activity));
            }
        }).show();
    }

    /**
     * Turns the four-value login answer (status, guest, user name, age) into the caller's
     * three-value callback.
     */
    private static class LoginResult implements Action4<Boolean, Boolean, String, Integer> {

        private final Activity activity;
        private final Action3<Boolean, String, Integer> callback;

        /**
         * callback receives the certified flag, the user name and the age.
         */
        LoginResult(Activity activity, Action3<Boolean, String, Integer> callback) {
            this.activity = activity;
            this.callback = callback;
        }

        public void onResult(Boolean status, Boolean guest, String userName,
                Integer age) {
            // The user is recorded for every result, before the branch.
            LTCertifiactionManager.setLastLoginUser(activity, userName);
            // These stay set even when the branch below ends in a login or certification prompt
            // instead of a callback.
            CertificationInfo.Instance.username = userName;
            CertificationInfo.Instance.userage = age;

            // Certified users pass straight through with their real age.
            if (status) {
                if (callback != null) {
                    callback.onResult(true, userName, age);
                }
            } else if (guest) {
                // A guest with time left continues uncertified, with age 0.
                if (!PreventAddiction.isCurrentUserTimeUsed()) {
                    if (callback != null) {
                        callback.onResult(false, userName, 0);
                    }
                    // Runs after the callback, and only on this guest-with-time-left path.
                    PreventAddiction.showGameTime(1, 9, 2, "", false);
                } else if (CertifiactionConfig.is_online
                        && (CertifiactionAPI.mLoginImpl != null)) {
                    // Guest time is used up. With online mode and a login implementation set, the
                    // login UI is shown; otherwise doCertification(false) runs. On both paths
                    // callback is not called from here.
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
                // A non-guest who is not certified must fill in the real-name form. RealNameResult
                // adds back the user name, which the form does not know.
                CertifiactionModule.showCertificationUI(
                        new RealNameResult(callback, userName));
            }
        }
    }

    /**
     * Adapts the form's (certified, age) answer to the three-value callback, keeping the login
     * name rather than the name typed on the form.
     */
    private static class RealNameResult implements Action2<Boolean, Integer> {

        private final Action3<Boolean, String, Integer> callback;
        private final String userName;

        RealNameResult(Action3<Boolean, String, Integer> callback, String userName) {
            this.callback = callback;
            this.userName = userName;
        }

        public void onResult(Boolean certified, Integer age) {
            if (callback != null) callback.onResult(certified, userName, age);
        }
    }
}
