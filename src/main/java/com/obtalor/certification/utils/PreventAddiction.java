package com.obtalor.certification.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.obtalor.certification.config.CertifiactionConfig;
import com.obtalor.certification.config.CertificationInfo;
import com.obtalor.certification.log.Clog;

/**
 * Anti-addiction for a guest or a minor: counts the user's minutes per day while the game runs
 * (one tick a minute on the main thread), tips TIP_TIME_BEFORE minutes before the day's limit and
 * blocks play with mPreventAddictionDialog when the limit is reached.
 */
public class PreventAddiction {

    /** The key all guests' time is kept under. */
    static final String GUEST = "#guest";
    private static final long TICK_MS = 60 * 1000;

    static AlertDialog mPreventAddictionDialog = null;

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static String curUser = null;
    private static boolean curGuest = false;
    private static final Runnable tick = new Runnable() {
        public void run() {
            if (curUser == null) return;
            SharedPreferencesDataManager.addPreventPlayedTime(curUser, 1);
            if (check()) handler.postDelayed(this, TICK_MS);
        }
    };

    /** Starts counting for the user; a guest's name is not used. */
    public static void start(String userName, boolean isGuest) {
        stop();
        curGuest = isGuest || TextUtils.isEmpty(userName);
        curUser = curGuest ? GUEST : userName;
        Clog.i("防沉迷开始: " + curUser + " 已玩 " + SharedPreferencesDataManager.getPreventPlayedTime(curUser) + " 分钟");
        if (check()) handler.postDelayed(tick, TICK_MS);
    }

    public static void stop() {
        handler.removeCallbacks(tick);
        curUser = null;
    }

    /** Day's limit in minutes: the guest limit, else the holiday or the normal day's one. */
    static int getLimit(boolean isGuest) {
        if (isGuest) return CertifiactionConfig.GUEST_GAME_TIME_LIMIT;
        return Utils.isHoliday(SharedPreferencesDataManager.today())
                ? CertifiactionConfig.HOLIDAY_TIME_LIMIT : CertifiactionConfig.NORMAL_TIME_LIMIT;
    }

    private static int remaining(String user, boolean isGuest) {
        return getLimit(isGuest) - SharedPreferencesDataManager.getPreventPlayedTime(user);
    }

    /** Tip or end dialog for the counted user; false once the time is used up. */
    private static boolean check() {
        int left = remaining(curUser, curGuest);
        if (left <= 0) {
            stop();
            showTimeUpDialog(curGuest);
            return false;
        }
        if (left == CertifiactionConfig.TIP_TIME_BEFORE) {
            Toast.makeText(CertifiactionConfig.getActivity(), (curGuest ? "游客体验" : "您今日的") + "游戏时间还剩"
                    + left + "分钟，请合理安排游戏时间", Toast.LENGTH_LONG).show();
        }
        return true;
    }

    private static void showTimeUpDialog(final boolean isGuest) {
        if (mPreventAddictionDialog != null && mPreventAddictionDialog.isShowing()) return;
        final Activity activity = CertifiactionConfig.getActivity();
        mPreventAddictionDialog = new AlertDialog.Builder(activity)
                .setTitle("防沉迷提示")
                .setMessage(isGuest ? "游客体验时间已用完，请登录并完成实名认证后继续游戏。"
                        : "根据国家防沉迷规定，您今日的游戏时间已用完，请明天再来。")
                .setCancelable(false)
                .setPositiveButton(isGuest ? "登录/实名" : "退出游戏", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (isGuest) {
                            new GuestTimeUpResultAction().onResult(true);
                        } else {
                            mPreventAddictionDialog = null;
                            activity.finish();
                        }
                    }
                }).create();
        mPreventAddictionDialog.show();
    }

    /** True when anti-addiction is on and the current user (CertificationInfo) has no time left today. */
    public static boolean isCurrentUserTimeUsed() {
        CertificationInfo info = CertificationInfo.Instance;
        boolean guest = !info.isCertification || TextUtils.isEmpty(info.username);
        if (!guest && info.userage >= 18) return false;
        return CertifiactionConfig.OPEN_PREVENT_ADDICATION && remaining(guest ? GUEST : info.username, guest) <= 0;
    }

    /** True when anti-addiction is on and the guests' time today is used up. */
    public static boolean isGuestUserTimeUsed() {
        return CertifiactionConfig.OPEN_PREVENT_ADDICATION && remaining(GUEST, true) <= 0;
    }

    /**
     * Shows a notice of the remaining play time today; nothing when anti-addiction is off.
     *
     * @param userType   1: a guest (guest limit); otherwise the current user (minor's limit)
     * @param seconds    how long the notice stays before it closes itself
     * @param position   where it shows: 1 top, 2 centre, 3 bottom
     * @param extra      text added after the remaining time ("" for none)
     * @param cancelable whether the player may close it before its time
     */
    public static void showGameTime(int userType, int seconds, int position, String extra, boolean cancelable) {
        if (!CertifiactionConfig.OPEN_PREVENT_ADDICATION) return;
        boolean guest = userType == 1;
        int left = Math.max(0, remaining(guest ? GUEST : CertificationInfo.Instance.username, guest));
        final AlertDialog notice = new AlertDialog.Builder(CertifiactionConfig.getActivity())
                .setMessage((guest ? "您当前为游客，" : "") + "今日剩余游戏时间" + left + "分钟" + extra)
                .setCancelable(cancelable).create();
        notice.getWindow().setGravity(new int[]{Gravity.TOP, Gravity.CENTER, Gravity.BOTTOM}[Math.min(Math.max(position, 1), 3) - 1]);
        notice.show();
        handler.postDelayed(new Runnable() {
            public void run() {
                notice.dismiss();
            }
        }, seconds * 1000L);
    }
}
