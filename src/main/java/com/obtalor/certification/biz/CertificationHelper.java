/*
 * The two lookups share check, which varies only in the URL and in the JSON key, account or phone,
 * that holds the value.
 */
package com.obtalor.certification.biz;

import android.app.Activity;

import com.obtalor.certification.listener.Action2;
import com.obtalor.certification.log.Clog;
import com.obtalor.certification.utils.GHandler;
import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.gamecenter.sdk.offline.utils.ThreadPool;

import org.json.JSONObject;

/**
 * Asks the SDK server whether an account or a phone is certified, and its age. The request runs
 * off the main thread; the answer (certified, age) comes on the main thread, (false, 0) when the
 * server cannot be reached.
 */
public class CertificationHelper {

    static final String CHECK_ACCOUNT_URL = "http://real.sdkservice.example/auth/checkAccount";
    static final String CHECK_PHONE_URL = "http://real.sdkservice.example/auth/checkPhone";

    public static void checkCertificationAccountStatus(Activity activity, String account, Action2<Boolean, Integer> callback) {
        // The request body is {"account": account}.
        check(CHECK_ACCOUNT_URL, "account", account, callback);
    }

    public static void checkCertificationPhoneStatus(Activity activity, String phone, Action2<Boolean, Integer> callback) {
        check(CHECK_PHONE_URL, "phone", phone, callback);
    }

    private static void check(final String url, final String key, final String value, final Action2<Boolean, Integer> callback) {
        ThreadPool.getThreadPool().execute(new Runnable() {
            public void run() {
                boolean certified = false;
                int age = 0;
                try {
                    // Any failure here, whether network, a reply that is not JSON, or a JSON
                    // error, is caught below and leaves (false, 0).
                    JSONObject reply = new JSONObject(HttpClientUtil.postJSON(url, new JSONObject().put(key, value)));
                    certified = reply.optBoolean("certified", false);
                    // Age is kept only for a certified reply, so {"certified":false,"age":20}
                    // still yields (false, 0). A missing age gives 0.
                    age = certified ? reply.optInt("age", 0) : 0;
                } catch (Exception e) {
                    Clog.e("实名查询失败: " + e);
                }
                // Copied into finals because the inner Runnable can capture only effectively final
                // locals.
                final boolean c = certified;
                final int a = age;
                // Posting to the UI thread lets the callback open dialogs or touch views directly.
                GHandler.runUIThread(new Runnable() {
                    public void run() {
                        if (callback != null) callback.onResult(c, a);
                    }
                });
            }
        });
    }
}
