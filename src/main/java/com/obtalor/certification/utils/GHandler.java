package com.obtalor.certification.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main thread.
 */
public class GHandler {

    private static Handler mHandler;

    public static void doInit(Activity activity) {
        mHandler = new Handler(activity.getMainLooper());
    }

    /**
     * Always posted, also from the main thread, so it runs after the current work.
     */
    public static void runUIThread(Runnable runnable) {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        mHandler.post(runnable);
    }
}
