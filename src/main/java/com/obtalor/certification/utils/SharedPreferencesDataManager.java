package com.obtalor.certification.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtalor.certification.config.CertifiactionConfig;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Minutes played per user per day and the last holiday list, in the private SharedPreferences file
 * "prevent_addiction".
 */
public class SharedPreferencesDataManager {

    private static SharedPreferences prefs() {
        return CertifiactionConfig.getActivity().getSharedPreferences("prevent_addiction", Context.MODE_PRIVATE);
    }

    static String today() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    /** Minutes the user has played today. */
    public static int getPreventPlayedTime(String userName) {
        return prefs().getInt("played_" + userName + "_" + today(), 0);
    }

    /** Adds minutes to the user's time today and returns the new total. */
    static int addPreventPlayedTime(String userName, int minutes) {
        int total = getPreventPlayedTime(userName) + minutes;
        prefs().edit().putInt("played_" + userName + "_" + today(), total).apply();
        return total;
    }

    /** The last holiday list from the SDK server, as JSON ("[]" when none). */
    static String getHolidays() {
        return prefs().getString("holidays", "[]");
    }

    static void setHolidays(String json) {
        prefs().edit().putString("holidays", json).apply();
    }
}
