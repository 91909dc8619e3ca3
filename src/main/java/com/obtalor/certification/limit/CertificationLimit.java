package com.obtalor.certification.limit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.obtalor.certification.config.CertifiactionConfig;
import com.obtalor.certification.config.CertificationInfo;
import com.obtalor.certification.listener.CertificationTipsListener;
import com.obtalor.certification.utils.GHandler;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Minors' payment limits. Each user's totals for the day and the month are kept in the private
 * SharedPreferences file "certification_limit" (keys today_user_yyyyMMdd, month_user_yyyyMM).
 */
public class CertificationLimit {

    private static CertificationLimit instance;
    private Context context;

    public static CertificationLimit getInstance(Context context) {
        if (instance == null) instance = new CertificationLimit();
        if (context != null) instance.context = context;
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("certification_limit", Context.MODE_PRIVATE);
    }

    private static String key(String period, String user, String pattern) {
        return period + "_" + user + "_" + new SimpleDateFormat(pattern).format(new Date());
    }

    private void add(String key, int price) {
        prefs().edit().putInt(key, prefs().getInt(key, 0) + price).apply();
    }

    public void addTodayPrice(String user, int price) {
        add(key("today", user, "yyyyMMdd"), price);
    }

    public void addMonthPrice(String user, int price) {
        add(key("month", user, "yyyyMM"), price);
    }

    /**
     * Allowed when anti-addiction is off or the user is a certified adult. Refused, with a tip, for
     * a guest or a child under 8; ages 8-15 and 16-17 may pay while today's and this month's totals
     * plus the price stay within TODAY_1/MONTH_1 and TODAY_2/MONTH_2.
     */
    public void dobillingpayment(float price, CertificationTipsListener listener) {
        CertificationInfo info = CertificationInfo.Instance;
        String tip = null;
        if (!CertifiactionConfig.OPEN_PREVENT_ADDICATION || (info.isCertification && info.userage >= 18)) {
            tip = null;
        } else if (!info.isCertification) {
            tip = "游客无法充值，请先完成实名认证。";
        } else if (info.userage < 8) {
            tip = "根据国家规定，未满8周岁的用户不能充值。";
        } else {
            boolean young = info.userage < 16;
            int todayLimit = young ? CertifiactionConfig.TODAY_1_LIMIT_PRICE : CertifiactionConfig.TODAY_2_LIMIT_PRICE;
            int monthLimit = young ? CertifiactionConfig.MONTH_1_LIMIT_PRICE : CertifiactionConfig.MONTH_2_LIMIT_PRICE;
            if (prefs().getInt(key("today", info.username, "yyyyMMdd"), 0) + price > todayLimit) {
                tip = "根据国家规定，您今日的充值金额不能超过" + todayLimit + "元。";
            } else if (prefs().getInt(key("month", info.username, "yyyyMM"), 0) + price > monthLimit) {
                tip = "根据国家规定，您本月的充值金额不能超过" + monthLimit + "元。";
            }
        }
        if (tip != null) showTip(tip);
        if (listener != null) listener.onResult(tip == null);
    }

    private void showTip(final String tip) {
        GHandler.runUIThread(new Runnable() {
            public void run() {
                Context ctx = CertifiactionConfig.getActivity() != null ? CertifiactionConfig.getActivity() : context;
                new AlertDialog.Builder(ctx).setTitle("充值提示").setMessage(tip).setPositiveButton("确定", null).show();
            }
        });
    }
}
