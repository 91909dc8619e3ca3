/*
 * Drives AdSDKApi end to end under Robolectric against a local SdkServer that serves the ad
 * config. Each test checks which callback, and which toast reason, each Show call ends in. Every
 * test first calls init, which serves a config, runs initAd and waits until video_pos_info is
 * filled. The show and close helpers then advance the main looper past the play window and tap the
 * ad dialog's button. Callbacks collect in the shared got list, which each helper clears first, so
 * every assertion sees the results of a single call.
 */
package com.games.gp.sdks.ad;

import static android.app.AlertDialog.BUTTON_POSITIVE;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.games.gp.sdks.ad.channel.ChannelType;
import com.games.gp.sdks.ad.channel.DefaultChannel;
import com.games.gp.sdks.ad.channel.mobigame.GameShowData;
import com.games.gp.sdks.ad.inf.AdResultCallback;
import com.games.gp.sdks.ad.models.PushController;
import com.games.gp.sdks.ad.util.DataCenter;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sdkserver.SdkServer;

/** Ad mediation (issue 5) through AdSDKApi, with the SDK server stand-in and the OPPO stand-in channel. */
@RunWith(RobolectricTestRunner.class)
public class AdSDKApiTest {
	/**
	 * Each callback appends its name plus arguments; for example, OnCD(29.0f, 1) gives
	 * "OnCD29.0_1". Tests compare the list's toString.
	 */
	static final List<String> got = Collections.synchronizedList(new ArrayList<String>());
	static final AdResultCallback cb = new AdResultCallback() {
		public void OnSuccess(int t) { got.add("OnSuccess" + t); }
		public void OnVIPSkip(int t) { got.add("OnVIPSkip" + t); }
		public void OnPlaying(int t) { got.add("OnPlaying" + t); }
		public void OnFail(int t) { got.add("OnFail" + t); }
		public void OnNoData(int t) { got.add("OnNoData" + t); }
		public void OnLimit(int t) { got.add("OnLimit" + t); }
		public void OnCD(float s, int t) { got.add("OnCD" + s + "_" + t); }
		public void OnGMGWallReward(float m) { got.add("OnGMGWallReward" + m); }
	};
	SdkServer server;

	@Before
	public void reset() throws Exception {
		// These private statics would otherwise carry over from the previous test. mHandler is set
		// to null and the two flags to false.
		for (String name : new String[] { "isInitialized", "issecond", "mHandler" }) {
			Field f = AdSDKApi.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, name.equals("mHandler") ? null : false);
		}
		DataCenter.isAdPlaying = DataCenter.isVideoPlaying = false;
		AdSDKApi.isDebugMode = true;
		UnityPlayer.messages.clear();
	}

	@After
	public void stop() {
		server.stop();
	}

	/** Serves this ad config (lenient JSON), runs initAd and waits for the config to be loaded. */
	void init(String adConfig) throws Exception {
		// The test's rules are placed inside adConfig after status 1 and cd 30, so every test has
		// the same 30-second cooldown. pointSdkHere sends the SDK's requests to this server.
		server = SdkServer.start("{adConfig:{status:1,cd:30," + adConfig + "}}").pointSdkHere();
		// Cleared so that the polling loop below can tell when the new config has been applied.
		AdSDKApi.video_pos_info = null;
		AdSDKApi.initAd(Robolectric.buildActivity(Activity.class).setup().get());
		ShadowLooper.idleMainLooper(5, MILLISECONDS);
		// Polls up to 500 × 10 ms, about 5 seconds. The assert that follows fails if the config
		// was never even requested.
		for (int i = 0; i < 500 && AdSDKApi.video_pos_info == null; i++)
			Thread.sleep(10);
		assertNotNull(server.last("/ad/config"));
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Show(position), past the 3 s window: the callbacks so far and the test toast's result. */
	static String show(int position) {
		got.clear();
		AdSDKApi.Show(position, cb);
		// Advancing 3100 ms lets work scheduled inside that window run before the result is read.
		ShadowLooper.idleMainLooper(3100, MILLISECONDS);
		// The regex reduces a toast ending in "[word]" or " word]" to that word. So callbacks
		// [OnFail0] and a toast ending "[no_rate]" give "[OnFail0]no_rate".
		return got + ShadowToast.getTextOfLatestToast().replaceAll(".*[\\[ ](\\w+)]$", "$1");
	}

	/** Closes the placeholder ad: the callbacks it gave. */
	static String close() {
		got.clear();
		// Tapping the positive button of the latest alert dialog ends the ad, and idle then runs
		// the callbacks that the tap posted.
		ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
		idle();
		return got.toString();
	}

	@Test
	public void initAdLoadsConfigAndShowPlaysThroughTheChannel() throws Exception {
		init("pools:{AD:[{channel:'oppo'}]},positions:[{position:0}]");
		// ShowWithCallbackName reports to Unity instead of cb, and only once the ad has been
		// closed, which is why the message list is still empty while the dialog shows.
		AdSDKApi.ShowWithCallbackName(0, "Game");
		ShadowLooper.idleMainLooper(3100, MILLISECONDS);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertTrue(UnityPlayer.messages.isEmpty());
		close();
		assertArrayEquals(new String[] { "Game", "OnSuccess", "0" }, UnityPlayer.messages.get(0));
		assertEquals(1, PushController.getAdPlayedTimesToDayAtPosition(0));
	}

	/**
	 * Shared rules: the AD pool item caps at 2 plays, position 2 has rate 0, position 3 caps at 1,
	 * and position 1 is absent. Position -1 uses the Video pool.
	 */
	static final String RULES = "pools:{AD:[{channel:'oppo',max:2}],Video:[{channel:'oppo'}]},"
			+ "positions:[{position:0},{position:2,rate:0},{position:3,max:1}]";

	@Test
	public void filterOutcomesAndRepeatWindow() throws Exception {
		init(RULES);
		// Position 1 is not configured and position 2 has rate 0, so both fail before playing,
		// with different toast reasons.
		assertEquals("[OnFail0]no_advance", show(1));
		assertEquals("[OnFail0]no_rate", show(2));
		got.clear();
		// With no supply pool configured, the supply call fails at once without a toast step.
		AdSDKApi.ShowSupplyAd(0, cb); // no supply pool for AD
		assertEquals("[OnFail0]", got.toString());
		// The first -1 call plays; the second, made while that ad is still open, reports
		// OnPlaying.
		assertEquals("[]play", show(-1));
		assertEquals("[OnPlaying1]playing", show(-1));
		got.clear();
		AdSDKApi.Show(-1, cb);
		// Two calls back to back, without idling, inside the window: the first gets OnPlaying1 and
		// the second OnFail1.
		AdSDKApi.Show(-1, cb);
		assertEquals("[OnPlaying1, OnFail1]", got.toString());
		ShadowLooper.idleMainLooper(3100, MILLISECONDS);
		assertEquals("[OnSuccess1]", close());
	}

	@Test
	public void dailyCapsPerPositionAndPerItem() throws Exception {
		// Adds a supply AD pool whose item may play once, so ShowSupplyAd can still play after
		// position 0 is exhausted.
		init(RULES + ",supply:{AD:[{channel:'oppo',max:1}]}");
		assertEquals("[]play", show(3));
		assertEquals("[OnSuccess0]", close());
		// Position 3 has max 1, so a second show on the same day is refused with OnLimit.
		assertEquals("[OnLimit0]limit", show(3));
		assertEquals("[]play", show(0));
		close();
		// Position 0 has no max of its own, but the pool item's max of 2 is used up by the
		// position-3 play plus this position-0 play.
		assertEquals("[OnLimit0]limit", show(0));
		// Only one play is counted at position 0; the position-3 play is counted under its own
		// position.
		assertEquals(1, PushController.getAdPlayedTimesToDayAtPosition(0));
		assertTrue(AdSDKApi.hasAdType(0));
		got.clear();
		AdSDKApi.ShowSupplyAd(0, cb);
		ShadowLooper.idleMainLooper(5, MILLISECONDS);
		assertEquals("[OnSuccess0]", close());
		// After the supply item's single play, no pool can serve position 0 any more.
		assertFalse(AdSDKApi.hasAdType(0));
	}

	@Test
	public void noDataNoReadyAndFallbackToDefaultChannel() throws Exception {
		init("pools:{Video:[{channel:'vivo'}]},positions:[{position:0}]");
		// The Video pool's channel resolves to DefaultChannel. The expected toasts tell an absent
		// AD pool (no_data) apart from a channel that is not ready (no_ready).
		assertSame(DefaultChannel.GetInstance(), ChannelType.vivo.Manager());
		assertEquals("[OnFail0]no_data", show(0));
		assertEquals("[OnFail1]no_ready", show(-1));
		assertFalse(AdSDKApi.hasAdType(1));
	}

	@Test
	public void videoToAdCdAndSupplyPool() throws Exception {
		init("pools:{AD:[{channel:'oppo'}]},supply:{Video:[{channel:'oppo'}]},positions:[{position:-1,type:'AD',useCd:true}]");
		// Position -1 is configured as AD type with useCd, so a video request is switched to a
		// screen ad, and closing it starts the 30-second cooldown.
		assertEquals("[]swith_screenad", show(-1));
		assertEquals("[OnSuccess0]", close());
		got.clear();
		AdSDKApi.ShowSupplyAd(-1, cb);
		// The remaining cooldown reads 29 or 30, depending on how the clock rounds between the
		// close and this call.
		assertTrue(got.toString(), got.toString().matches("\\[OnCD(29|30)\\.0_1]"));
		got.clear();
		// An unconfigured position on the supply path still plays from the supply Video pool and
		// reports type 1.
		AdSDKApi.ShowSupplyAd(-2, cb);
		ShadowLooper.idleMainLooper(5, MILLISECONDS);
		assertEquals("[OnSuccess1]", close());
		assertEquals("[]play", show(-2));
		assertEquals("[OnSuccess1]", close());
	}

	@Test
	public void position888ShowsTheOpenAdAfterOneSecondOrSkipsForVip() throws Exception {
		init("pools:{AD:[{channel:'oppo'}]},positions:[{position:888}]");
		AdSDKApi.Show(888, cb);
		// Nothing after 900 ms; the ad is present after 1100 ms in total, and it reports type 3.
		ShadowLooper.idleMainLooper(900, MILLISECONDS);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		ShadowLooper.idleMainLooper(200, MILLISECONDS);
		assertEquals("[OnSuccess3]", close());
		ShadowLooper.idleMainLooper(2000, MILLISECONDS);
		AdSDKApi.SetIsVip(true);
		assertTrue(AdSDKApi.IsVip());
		got.clear();
		AdSDKApi.Show(888, cb);
		// With VIP set, the same position is skipped synchronously, with no dialog and no looper
		// steps.
		assertEquals("[OnVIPSkip3]", got.toString());
	}

	@Test
	public void otherCalls() throws Exception {
		// The pool item has type NativeAD, so show(0) opens a native ad, and HideNative later
		// completes it with OnSuccess2.
		init("pools:{AD:[{channel:'oppo',type:'NativeAD'}]},positions:[{position:0},{position:-1,type:'Video'}]");
		assertTrue(AdSDKApi.hasAdType(0));
		// Only the position configured as Video type is listed, here -1.
		assertEquals("[-1]", AdSDKApi.getVideoPosInfo());
		show(0);
		AdSDKApi.HideNative(false);
		idle();
		assertEquals("[OnSuccess2]", got.toString());
		AdSDKApi.ShowBanner(0, true, "Game");
		assertTrue(AdSDKApi.getBannerHight() > 0);
		AdSDKApi.HideBanner();
		idle();
		assertEquals(0, AdSDKApi.getBannerHight());
		AdSDKApi.setUID("");
		assertEquals("", AdSDKApi.getUid());
		AdSDKApi.setUID("u1");
		assertEquals("u1", AdSDKApi.getUid());
		assertEquals("9999999", AdSDKApi.getChannelId());
		assertEquals("1", AdSDKApi.getAdPrice());
		AdSDKApi.setRewardTipTemplate("x%d", 5);
		assertEquals(5, AdSDKApi.mGMGWallRwardBasicNum);
		GameShowData d = new GameShowData();
		AdSDKApi.SetInnerPushDatas(Collections.singletonList(d));
		AdSDKApi.addPushData(d);
		assertEquals(1, AdSDKApi.getAllPushDatas().size());
		AdSDKApi.initAdClickPlug("p");
		assertFalse(AdSDKApi.hasLYAd());
		assertSame(ChannelType.oppo, ChannelType.ParesType("OPPO"));
		assertSame(ChannelType.Null, ChannelType.ParesType("nope"));
		AdSDKApi.SendGamePromotionLog(3, "show");
		// The log is sent in the background, so the test polls up to about 5 seconds for the
		// /ad/log request before checking its JSON.
		for (int i = 0; i < 500 && server.last("/ad/log") == null; i++)
			Thread.sleep(10);
		assertEquals("gp_promote_show", server.last("/ad/log").json().getString("event"));
		assertEquals(3, server.last("/ad/log").json().getInt("position"));
	}
}
