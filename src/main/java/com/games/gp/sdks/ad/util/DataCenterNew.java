/*
 * Read-only accessors for DataCenter's two playing flags.
 */
package com.games.gp.sdks.ad.util;

public class DataCenterNew {
	public static boolean getIsADPlaying() {
		return DataCenter.isAdPlaying;
	}

	public static boolean getIsVideoPlaying() {
		return DataCenter.isVideoPlaying;
	}
}
