/*
 * An item of a pool, built by PushPoolManager.readPools. key names the stored daily count, and
 * isReady and isLimit are the two checks PushPoolManager.find applies.
 */
package com.games.gp.sdks.ad.models;

import com.games.gp.sdks.ad.channel.ChannelType;
import com.games.gp.sdks.ad.channel.DefaultChannel;

/** One entry of a pool: which channel shows which unit type, at most mUnitMaxTimeOneDay a day (0: no cap). */
public class PushItem {
	public PushType mPoolType = PushType.Null;
	public PushType mUnitType = PushType.Null;
	public ChannelType mChannel = ChannelType.Null;
	public int mUnitMaxTimeOneDay;
	/** An item of a supply pool: it keeps its own count apart from the pool's items. */
	public boolean mSupply;

	/** Play counts are kept per pool or supply pool, pool type, channel and unit type. */
	String key() {
		// For example, pool AD, unit Video gives AD_ followed by the channel and _Video, with
		// supply_ in front for a supply item.
		return (mSupply ? "supply_" : "") + mPoolType + "_" + mChannel + "_" + mUnitType;
	}

	boolean isReady() {
		return mChannel.Manager() != DefaultChannel.GetInstance();
	}

	/**
	 * With a cap of 2 and 2 plays today, the item is limited; a cap of 0 never limits.
	 */
	boolean isLimit() {
		return mUnitMaxTimeOneDay > 0 && PushController.getPushItemAlreadyPlayTimesToday(this) >= mUnitMaxTimeOneDay;
	}
}
