/*
 * Holds the activity-centre list in one shared instance. AllParamBiz replaces the whole list on
 * success instead of editing it, so a reference taken earlier keeps the old entries.
 */
package com.obtalor.gamecenter.sdk.offline.biz;

import com.obtalor.gamecenter.sdk.offline.models.ActivityCenter;

import java.util.ArrayList;

/** The activity centres of the last all-params reply (AllParamBiz). */
public class ActivityCenterBiz {
	private static final ActivityCenterBiz INSTANCE = new ActivityCenterBiz();
	public ArrayList<ActivityCenter> activityCenters = new ArrayList<ActivityCenter>();

	public static ActivityCenterBiz getInstance() {
		return INSTANCE;
	}
}
