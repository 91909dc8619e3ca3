/*
 * Per-position settings filled by PushPoolManager.load, which sets the package-private type and
 * channel fields directly while other code reads them through getters. NOT_FOUND is one shared
 * instance with the defaults, returned for unknown positions and printed by name.
 */
package com.games.gp.sdks.ad.models;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.channel.ChannelType;

/**
 * The advance config of one position: which pool type (and optionally which channel) it asks
 * for, its daily cap (0: none), whether the video-to-ad CD applies, its push rate in per mille,
 * and the real type / channel that counts as a successful conversion.
 */
public class ADAdvanceConfig {
	/**
	 * Callers compare against this instance by identity.
	 */
	public static final ADAdvanceConfig NOT_FOUND = new ADAdvanceConfig();

	public int position;
	PushType pushType = PushType.AD;
	ChannelType signChannel = ChannelType.Null;
	public int maxPlayTimeOneDay;
	public boolean useCd;
	/**
	 * The default of 1000 is the full rate.
	 */
	public int mPushRate = 1000;
	PushType realPushType = PushType.Null;
	ChannelType realSignChannel = ChannelType.Null;
	/**
	 * The count only grows in memory. A reload builds new instances, so it starts again at 0 after
	 * each load.
	 */
	public int convertSuccessTimes;

	public PushType getPushType() {
		return pushType;
	}

	public ChannelType getSignChannel() {
		return signChannel;
	}

	public PushType getRealPushType() {
		return realPushType;
	}

	public ChannelType getRealSignChannel() {
		return realSignChannel;
	}

	public void setConvertSuccess() {
		convertSuccessTimes++;
		Logger.i("位置(" + position + ") 转换成功 " + convertSuccessTimes);
	}

	@Override
	public String toString() {
		// The real type, real channel and conversion count are left out of the text.
		return this == NOT_FOUND ? "NOT_FOUND" : "[" + position + ", " + pushType + ", " + signChannel + ", max=" + maxPlayTimeOneDay
				+ ", useCd=" + useCd + ", rate=" + mPushRate + "]";
	}
}
