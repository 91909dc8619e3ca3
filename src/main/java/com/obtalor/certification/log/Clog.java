package com.obtalor.certification.log;

import android.util.Log;

public class Clog {

    private static final String TAG = "Certification";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
