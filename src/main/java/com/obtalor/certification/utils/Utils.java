package com.obtalor.certification.utils;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.obtalor.certification.log.Clog;
import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.gamecenter.sdk.offline.utils.ThreadPool;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Utils {

    static final String HOLIDAYS_URL = "http://real.sdkservice.example/auth/holidays";

    /**
     * Holiday dates (yyyyMMdd) from the SDK server; until getHolidaydata has answered, the last list
     * kept on the device (null: not read yet).
     */
    private static volatile List<String> holidays = null;

    public static String getRandomString(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    /**
     * The device's Wi-Fi MAC without colons, used as the guest id; where the system hides it
     * (02:00:00:00:00:00) or it cannot be read, the ANDROID_ID.
     */
    public static String getMac(Activity activity) {
        String mac = null;
        try {
            WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            mac = wifi.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mac == null || "02:00:00:00:00:00".equals(mac)) {
            return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return mac.replace(":", "");
    }

    /**
     * Fetches the holiday dates in the background and keeps them, on the device too; a failure keeps
     * the old list.
     */
    public static void getHolidaydata() {
        ThreadPool.getThreadPool().execute(new Runnable() {
            public void run() {
                try {
                    JSONArray array = new JSONObject(HttpClientUtil.postJSON(HOLIDAYS_URL, null)).getJSONArray("holidays");
                    holidays = toList(array);
                    SharedPreferencesDataManager.setHolidays(array.toString());
                    Clog.i("节假日: " + holidays);
                } catch (Exception e) {
                    Clog.e("获取节假日失败: " + e);
                }
            }
        });
    }

    private static List<String> toList(JSONArray array) throws JSONException {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }

    /** Whether the day (yyyyMMdd) is in the holiday list (the kept one until the new one arrives). */
    public static boolean isHoliday(String day) {
        if (holidays == null) {
            try {
                holidays = toList(new JSONArray(SharedPreferencesDataManager.getHolidays()));
            } catch (JSONException e) {
                holidays = new ArrayList<String>();
            }
        }
        return holidays.contains(day);
    }
}
