package com.obtalor.certification.api;

import android.app.Activity;

import com.obtalor.certification.biz.PlatChecker;
import com.obtalor.certification.config.CertifiactionConfig;
import com.obtalor.certification.dialog.RealNameDialog;
import com.obtalor.certification.listener.Action2;
import com.obtalor.certification.listener.Action3;
import com.obtalor.certification.listener.CertificationCallback;
import com.obtalor.certification.log.Clog;
import com.obtalor.certification.utils.LTCertifiactionManager;

import org.json.JSONObject;

/**
 * Starts certification. Only one anonymous class is declared here, so javac's name for it
 * (CertifiactionModule$1) cannot clash with the top-level CertifiactionModule$2.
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
                        age = new JSONObject(String.valueOf(msg)).optInt("age", 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (callback != null) callback.onResult(true, CertifiactionAPI.muserId, age);
                }

                public void onFail(Object msg) {
                    Clog.i("渠道实名失败: " + msg);
                    if (callback != null) callback.onResult(false, CertifiactionAPI.muserId, 0);
                }
            });
        } else {
            LTCertifiactionManager.doLTCertifiactionLogic(activity, autoLogin,
                    new CertifiactionModule$2(activity, callback));
        }
    }

    /**
     * Shows the real-name form (closable when showcolsebutton is set). A valid form is stored with
     * setLocalCertifiactionStatus and answers (true, age from the ID number); closing it answers
     * (false, 0).
     */
    public static void showCertificationUI(final Action2<Boolean, Integer> callback) {
        final Activity activity = CertifiactionConfig.getActivity();
        new RealNameDialog(activity, CertifiactionConfig.showcolsebutton, (name, idCard) -> {
            if (name == null) {
                callback.onResult(false, 0);
            } else {
                LTCertifiactionManager.setLocalCertifiactionStatus(activity, true, name, idCard);
                callback.onResult(true, LTCertifiactionManager.getAge(activity));
            }
        }).show();
    }
}
