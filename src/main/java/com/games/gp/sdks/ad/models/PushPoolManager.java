/*
 * Parses the server's ad JSON into three freshly built maps and a CD value, then publishes them
 * through volatile fields, so no map is seen half filled. The maps are not changed after they are
 * published. The queries read the current maps and walk the items in config order through find,
 * which skips items of another channel and items that are not ready and returns the first item
 * under its cap, noting whether a cap blocked one. load also hands the video positions to
 * AdSDKApi.video_pos_info.
 */
package com.games.gp.sdks.ad.models;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.AdSDKApi;
import com.games.gp.sdks.ad.channel.ChannelType;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The ad config in force: the pools and supply pools (per type, items in priority order), the
 * per-position advance configs and the video-to-ad CD. load() replaces all of it at once.
 */
public class PushPoolManager {
	private static volatile Map<PushType, List<PushItem>> pools = new HashMap<>();
	private static volatile Map<PushType, List<PushItem>> supply = new HashMap<>();
	private static volatile Map<Integer, ADAdvanceConfig> positions = new HashMap<>();
	/** Seconds between two videos turned into ads. */
	static volatile int cd = 0;

	public static void load(JSONObject json) {
		Map<PushType, List<PushItem>> p = new HashMap<>(), s = new HashMap<>();
		Map<Integer, ADAdvanceConfig> pos = new HashMap<>();
		ArrayList<String> videoPos = new ArrayList<>();
		// A missing status counts as 1. Any other status publishes empty maps, which clears the
		// config instead of keeping the old one.
		if (json.optInt("status", 1) == 1) {
			readPools(json.optJSONObject("pools"), p, false);
			readPools(json.optJSONObject("supply"), s, true);
			JSONArray arr = json.optJSONArray("positions");
			// A non-object entry gives a null o and a NullPointerException, so load stops before
			// anything is replaced, and AdController's catch keeps the old config.
			for (int i = 0; arr != null && i < arr.length(); i++) {
				JSONObject o = arr.optJSONObject(i);
				ADAdvanceConfig c = new ADAdvanceConfig();
				c.position = o.optInt("position");
				// With a missing or unknown type, a non-negative position defaults to AD and a
				// negative one to Video; for example, position -1 with no type becomes a video
				// position.
				c.pushType = type(o.optString("type"), c.position >= 0 ? PushType.AD : PushType.Video);
				c.signChannel = channel(o.optString("channel"));
				c.maxPlayTimeOneDay = o.optInt("max");
				c.useCd = o.optBoolean("useCd");
				c.mPushRate = o.optInt("rate", 1000);
				c.realPushType = type(o.optString("realType"), PushType.Null);
				c.realSignChannel = channel(o.optString("realChannel"));
				// A repeated position replaces the earlier entry, but an earlier video entry stays
				// listed in videoPos.
				pos.put(c.position, c);
				if (c.pushType == PushType.Video) {
					videoPos.add(String.valueOf(c.position));
				}
			}
		}
		// Nothing is published until all parsing has finished.
		pools = p;
		supply = s;
		positions = pos;
		cd = json.optInt("cd");
		AdSDKApi.video_pos_info = videoPos;
		Logger.i("广告配置: pools=" + p.keySet() + " supply=" + s.keySet() + " positions=" + pos.keySet() + " cd=" + cd);
	}

	private static void readPools(JSONObject json, Map<PushType, List<PushItem>> into, boolean isSupply) {
		if (json == null) {
			return;
		}
		// Each key is a pool type name. Unknown names map to Null, so several unknown pools
		// overwrite one another under the Null key.
		for (Iterator<String> it = json.keys(); it.hasNext();) {
			String name = it.next();
			PushType poolType = type(name, PushType.Null);
			JSONArray arr = json.optJSONArray(name);
			List<PushItem> items = new ArrayList<>();
			for (int i = 0; arr != null && i < arr.length(); i++) {
				JSONObject o = arr.optJSONObject(i);
				PushItem item = new PushItem();
				item.mPoolType = poolType;
				// An item without a valid type takes its pool's type, and a missing max gives 0,
				// which means no cap.
				item.mUnitType = type(o.optString("type"), poolType);
				item.mChannel = channel(o.optString("channel"));
				item.mUnitMaxTimeOneDay = o.optInt("max");
				item.mSupply = isSupply;
				items.add(item);
			}
			into.put(poolType, items);
		}
	}

	private static PushType type(String name, PushType def) {
		try {
			// Names must match a constant exactly, for example Video but not video; any failure
			// gives def.
			return PushType.valueOf(name);
		} catch (Exception e) {
			return def;
		}
	}

	/** Unlike ChannelType.ParesType, keeps a known channel whose plug-in is absent. */
	private static ChannelType channel(String name) {
		try {
			// Names are lower-cased first, so a config name in any letter case matches a constant
			// whose name is lower case; anything else gives Null.
			return ChannelType.valueOf(name.toLowerCase(Locale.US));
		} catch (Exception e) {
			return ChannelType.Null;
		}
	}

	public static ADAdvanceConfig findAdvanceConfig(int position) {
		ADAdvanceConfig c = positions.get(position);
		// This never returns null; an unknown position gives NOT_FOUND.
		return c == null ? ADAdvanceConfig.NOT_FOUND : c;
	}

	/** Some item of the type's pool or supply pool is ready and under its daily cap. */
	public static boolean checkTodayHasAdToPlayForType(PushType type) {
		// The pool is searched first, then the supply pool, and neither search filters by channel.
		return find(pools.get(type), ChannelType.Null).mPushItem != null || find(supply.get(type), ChannelType.Null).mPushItem != null;
	}

	/** The channel has a ready item under its cap in the type's pool. */
	public static boolean checkChannelCanPlay(ChannelType channel, PushType type) {
		return find(pools.get(type), channel).mPushItem != null;
	}

	/** Some item of the type's pool is ready (caps aside). */
	public static boolean checkIsPushTypeHasReady(PushType type) {
		List<PushItem> items = pools.get(type);
		if (items != null) {
			for (PushItem item : items) {
				if (item.isReady()) {
					return true;
				}
			}
		}
		return false;
	}

	/** The config has a non-empty pool of the type. */
	public static boolean checkHasData(PushType type) {
		List<PushItem> items = pools.get(type);
		return items != null && !items.isEmpty();
	}

	public static PushSelectResult findNextPushItem(PushType type, ChannelType channel) {
		return find(pools.get(type), channel);
	}

	public static boolean checkSupplyADExist(PushType type) {
		List<PushItem> items = supply.get(type);
		return items != null && !items.isEmpty();
	}

	public static PushSelectResult findNextSupplyPushItem(PushType type, ChannelType channel) {
		return find(supply.get(type), channel);
	}

	/** The first ready item under its cap (of the channel, unless Null), in config order. */
	private static PushSelectResult find(List<PushItem> items, ChannelType channel) {
		PushSelectResult r = new PushSelectResult();
		if (items == null) {
			return r;
		}
		for (PushItem item : items) {
			// A channel of Null accepts items of every channel.
			if ((channel != ChannelType.Null && item.mChannel != channel) || !item.isReady()) {
				continue;
			}
			// A limited item sets isLimit, but the search goes on. With items A (ready, at its
			// cap) and B (ready, under its cap), the result is B with isLimit false; A alone gives
			// no item and isLimit true.
			if (item.isLimit()) {
				r.isLimit = true;
			} else {
				r.mPushItem = item;
				r.isLimit = false;
				return r;
			}
		}
		return r;
	}
}
