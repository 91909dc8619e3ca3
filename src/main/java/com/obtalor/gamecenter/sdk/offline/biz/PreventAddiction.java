/*
 * Has no state of its own. Each call overwrites the value kept through
 * SharedPreferencesDataManager.setPreventAdditionTimeCache.
 */
package com.obtalor.gamecenter.sdk.offline.biz;

import com.obtalor.gamecenter.sdk.offline.utils.SharedPreferencesDataManager;

/** The pack list's PreventAddiction value, kept for the next start (getPreventAdditionTimeCache). */
public class PreventAddiction {
	public static void initRecordingtime(int preventAddition) {
		SharedPreferencesDataManager.setPreventAdditionTimeCache(preventAddition);
	}
}
