package com.obtalor.gamecenter.sdk.offline.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.obtalor.gamecenter.sdk.offline.config.URLConfig;
import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.offline.utils.SharedPreferencesDataManager;
import com.obtalor.gamecenter.sdk.offline.utils.ThreadPool;

import org.json.JSONArray;
import org.json.JSONObject;

public class PackHelper {
	/**
	 * Posts the names of the installed packages to /game/uploadUserAppList off the main thread,
	 * unless the stored IsStopUserAppList is 1. System apps only when includeSystemApps.
	 */
	public static void uploadUserAppList(final boolean includeSystemApps, final Context context) {
		if (SharedPreferencesDataManager.getIsStopUserAppList() == 1) {
			Log.i("SdkAPI", "uploadUserAppList stopped");
			return;
		}
		ThreadPool.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				try {
					JSONArray names = new JSONArray();
					for (PackageInfo p : context.getPackageManager().getInstalledPackages(0)) {
						boolean system = p.applicationInfo != null
								&& (p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
						if (includeSystemApps || !system) names.put(p.packageName);
					}
					JSONObject data = new JSONObject();
					data.put("apps", names);
					HttpClientUtil.postJSON(URLConfig.API + "/game/uploadUserAppList", data);
				} catch (Exception e) {
					Log.printStackTrace(e);
				}
			}
		});
	}
}
