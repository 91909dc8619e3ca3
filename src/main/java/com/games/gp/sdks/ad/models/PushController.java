/*
 * Stores counters and timestamps through DataCenter under keys that end in today's yyyyMMdd date,
 * so on a new day every read falls back to its default of 0. For example, position 3 counts under
 * ad_pos_3_ followed by the date. Plays are counted per position and per item key, and the two
 * video-to-ad CDs are timestamps checked against PushPoolManager.cd.
 */
package com.games.gp.sdks.ad.models;

import com.games.gp.sdks.ad.util.DataCenter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Today's play counts (per position, per item) and the video-to-ad CD, kept through DataCenter
 * under keys that hold the date, so each day starts afresh.
 */
public class PushController {

	private static String today() {
		// The device's default time zone decides when the day changes, and Locale.US keeps the
		// digits ASCII.
		return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
	}

	public static int getAdPlayedTimesToDayAtPosition(int position) {
		return DataCenter.GetIntFromSp("ad_pos_" + position + "_" + today(), 0);
	}

	public static int getPushItemAlreadyPlayTimesToday(PushItem item) {
		return DataCenter.GetIntFromSp("ad_item_" + item.key() + "_" + today(), 0);
	}

	/** Counts one play of the item at the position. */
	public static void addPlayTimes(int position, PushItem item) {
		// Each count is read and then written back one higher. Without a context, the reads give 0
		// and the writes are dropped, so nothing is counted.
		DataCenter.SetIntToSp("ad_pos_" + position + "_" + today(), getAdPlayedTimesToDayAtPosition(position) + 1);
		DataCenter.SetIntToSp("ad_item_" + item.key() + "_" + today(), getPushItemAlreadyPlayTimesToday(item) + 1);
	}

	/** Milliseconds until a video position may be turned into an ad again (0: now). */
	public static long getNextRevert2AdTimeRemain() {
		long last = DataCenter.GetLongFromSp("ad_v2ad_" + today(), 0);
		// With cd 30 and the last time 10 s ago, the result is 30000 - 10000 = 20000 ms. With no
		// stored time, last is 0 and the result is 0. Because the key holds the date, a CD started
		// before midnight is over after midnight.
		return Math.max(0, last + PushPoolManager.cd * 1000L - System.currentTimeMillis());
	}

	public static void setLastVideoToAdTime() {
		DataCenter.SetLongToSp("ad_v2ad_" + today(), System.currentTimeMillis());
	}

	public static boolean canAutoConvertVideoToAD() {
		long last = DataCenter.GetLongFromSp("ad_autov2ad_" + today(), 0);
		// This uses the same CD length as the method above but its own timestamp key, so the two
		// CDs run independently.
		return System.currentTimeMillis() - last >= PushPoolManager.cd * 1000L;
	}

	public static void setLastVideoAutoConvertToADTime() {
		DataCenter.SetLongToSp("ad_autov2ad_" + today(), System.currentTimeMillis());
	}
}
