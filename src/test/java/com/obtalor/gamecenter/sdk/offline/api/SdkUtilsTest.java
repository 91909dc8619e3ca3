/*
 * Exercises SDKUtils' in-game features against one static SdkServer that is also shared with
 * SdkUtilsPackListTest. The static helpers are reused there too: alert and latestWeb find the
 * newest dialog or its WebView, click presses a button and drains the main looper, and lastUnity
 * returns the newest UnityPlayer message. Server work is polled with waitFor. meta edits the
 * manifest metadata of the activity in Global.gameContext, so it works only after setUp has stored
 * one.
 */
package com.obtalor.gamecenter.sdk.offline.api;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nearme.game.sdk.GameCenterSDK;
import com.obtalor.PaymentSdkV2.model.Oppounity;
import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.biz.ActivityCenterBiz;
import com.obtalor.gamecenter.sdk.offline.models.ActivityCenter;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import sdkserver.SdkServer;

/** SDKUtils' in-game jobs. */
@RunWith(RobolectricTestRunner.class)
public class SdkUtilsTest {
	static SdkServer server;
	Activity act;

	@Before
	public void setUp() throws Exception {
		if (server == null)
			server = SdkServer.start(null).pointSdkHere();
		act = Robolectric.buildActivity(Activity.class).setup().get();
		Global.gameContext = act;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static AlertDialog alert() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void click(AlertDialog d, int which) {
		d.getButton(which).performClick();
		idle();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Depth-first, each TextView adds its text followed by "|", so a title and a body read as
	 * "title|body|" and tests match on such runs.
	 */
	static String texts(View v) {
		String s = v instanceof TextView ? ((TextView) v).getText() + "|" : "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			s += texts(((ViewGroup) v).getChildAt(i));
		return s;
	}

	/**
	 * Children are searched before the view itself, so it returns the first WebView found
	 * depth-first, or null when there is none.
	 */
	static WebView web(View v) {
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			WebView w = web(((ViewGroup) v).getChildAt(i));
			if (w != null)
				return w;
		}
		return v instanceof WebView ? (WebView) v : null;
	}

	static WebView latestWeb() {
		return web(ShadowDialog.getLatestDialog().getWindow().getDecorView());
	}

	/**
	 * Up to 100 polls of 50 ms, about 5 seconds, then a final assertion; the main looper is
	 * drained afterwards so callbacks posted by the finished work have run.
	 */
	static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 100 && !done.call(); i++)
			Thread.sleep(50);
		assertTrue(done.call());
		idle();
	}

	static String[] lastUnity() {
		int n = UnityPlayer.messages.size();
		// With no messages it returns a three-slot array of nulls, so callers can index it without
		// a check.
		return n == 0 ? new String[3] : UnityPlayer.messages.get(n - 1);
	}

	static void meta(String name, String value) {
		Activity a = (Activity) Global.gameContext;
		// The value goes into the package info Robolectric holds for the app, so only code that
		// reads metadata after this call sees it.
		shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName()).applicationInfo.metaData
				.putString(name, value);
	}

	@Test
	public void userDataClipboardAndUuid() throws Exception {
		// GetUserData must expose entries of the preferences file named after the package, with
		// the int 3 coming back as the string "3".
		act.getSharedPreferences(act.getPackageName(), 0).edit().putInt("lv", 3).commit();
		assertEquals("3", new JSONObject(SDKUtils.GetUserData(act)).getString("lv"));
		SDKUtils.setClipboardStr("复制");
		assertEquals("复制", SDKUtils.getClipboardStr());
		// The UUID must differ from the fixed value below and be the same on a second call.
		String uuid = SDKUtils.GetUuid(act);
		assertNotEquals("00000000-0000-0000-ffff-000000000000", uuid);
		assertEquals(uuid, SDKUtils.GetUuid(act));
	}

	@Test
	public void jumpToMarket() {
		// Channel "0000699" starts a market app by package name, and an unknown channel only shows
		// a toast. Once checkActivities makes unresolvable intents fail, the known channel shows a
		// toast instead.
		SDKUtils.JumpToMarket("0000699");
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.huawei.gamebox", started.getPackage());
		SDKUtils.JumpToMarket("123");
		idle();
		assertEquals("未找到对应的渠道号配置", toast());
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		SDKUtils.JumpToMarket("0000699");
		idle();
		assertEquals("未安装应用市场", toast());
	}

	@Test
	public void pagesAfterAllParam() throws Exception {
		SdkAPI.getAllParam();
		assertTrue(SDKUtils.getActivityPage()); // one type-0 centre: its page at once
		idle();
		assertNotNull(latestWeb());
		// two centres: a list
		ActivityCenterBiz.getInstance().activityCenters.add(new ActivityCenter("2", 1, "充值"));
		// Adding a second centre turns the page into a list dialog whose adapter items are the
		// centre titles.
		SDKUtils.getActivityPage();
		idle();
		AlertDialog centres = alert();
		ListView list = (ListView) shadowOf(centres).getView();
		assertEquals("充值", list.getAdapter().getItem(1));
		// Clicking row 1 opens that centre's page in a new dialog in place of the list.
		list.performItemClick(null, 1, 1);
		idle();
		assertNotSame(centres, ShadowDialog.getLatestDialog());
		assertNotNull(latestWeb());

		SDKUtils.getAdPage();
		idle();
		assertEquals("新手礼包", shadowOf(alert()).getTitle());
		assertEquals("http://games.example:8100/full", shadowOf(latestWeb()).getLastLoadedUrl());
		AlertDialog ad = alert();
		SDKUtils.showInitAdByPositionT(3); // no ad there
		idle();
		// With no ad at position 3 nothing is shown, so the latest alert is still the ad dialog.
		assertSame(ad, alert());
		SDKUtils.getMailPage();
		idle();
		assertTrue(texts(shadowOf(alert()).getView()).contains("欢迎|欢迎来到游戏|"));
		SDKUtils.getRankPage("");
		idle();
		assertEquals("排行榜", shadowOf(alert()).getTitle());
	}

	@Test
	public void toastCdKeyAndWebPages() throws Exception {
		SDKUtils.showToastT("你好");
		idle();
		assertEquals("你好", toast());
		SDKUtils.showCDKeyT("cb");
		idle();
		// An empty code is refused with a toast before anything is sent.
		click(alert(), BUTTON_POSITIVE);
		assertEquals("兑换码为空", toast());
		SDKUtils.showCDKeyT("cd");
		idle();
		((EditText) ((ViewGroup) shadowOf(alert()).getView()).getChildAt(0)).setText("K1");
		click(alert(), BUTTON_POSITIVE);
		// The callback name is the Unity target, so seeing "cd" in the first slot means the
		// server's answer has been passed back.
		waitFor(() -> "cd".equals(lastUnity()[0]));
		assertEquals("K1", server.last("/game/getCDKey").json().getString("data"));
		assertEquals("K1", new JSONObject(lastUnity()[2]).getJSONObject("data").getString("data"));
		System.setProperty("http.proxyPort", "1"); // server unreachable: a failed lookup sends nothing
		SDKUtils.showCDKeyT("CdObj");
		idle();
		((EditText) ((ViewGroup) shadowOf(alert()).getView()).getChildAt(0)).setText("VIP88");
		click(alert(), BUTTON_POSITIVE);
		// A fixed one-second wait gives the request time to fail before the check, and
		// pointSdkHere is called again before later steps use the server.
		Thread.sleep(1000);
		server.pointSdkHere();
		// The last message still names the earlier "cd" target, so "CdObj" received nothing.
		assertEquals("cd", lastUnity()[0]);

		// channel 9999999 only: the tip
		SDKUtils.showBearRecharge("L");
		idle();
		assertTrue(toast().startsWith("showBearRecharge 功能未知"));
		assertNotNull(latestWeb());
		meta("channelId", "0000699");
		ShadowToast.reset();
		// After channelId becomes "0000699", showMyDaiJinJuan shows no toast; the reset clears the
		// earlier toast so null is meaningful.
		SDKUtils.showMyDaiJinJuan("L");
		idle();
		assertNull(toast());
	}

	@Test
	public void guideCommentRatesOrComplains() throws Exception {
		SDKUtils.showGuideCommentDialog();
		idle();
		click(alert(), BUTTON_NEGATIVE); // 吐槽一下
		AlertDialog complaint = alert();
		((EditText) shadowOf(complaint).getView()).setText("太难了");
		click(complaint, BUTTON_POSITIVE);
		// The complaint text is sent to commonMethod as data, with para_name "complaint".
		waitFor(() -> server.last("/game/commonMethod") != null);
		JSONObject sent = server.last("/game/commonMethod").json();
		assertEquals("complaint", sent.getString("para_name"));
		assertEquals("太难了", sent.getString("data"));
		SDKUtils.showGuideCommentDialog();
		idle();
		click(alert(), BUTTON_POSITIVE); // 去评价: no store for 9999999
		assertEquals("未找到对应的渠道号配置", toast());
	}

	@Test
	public void oppoGameCenter() throws Exception {
		// After GameCenterSDK.init, the jump answers "1" to the callback at once, without a looper
		// idle.
		GameCenterSDK.init(act);
		SDKUtils.jumpOPPOGameCenter("cb");
		assertArrayEquals(new String[] {"cb", "OnResult", "1"}, lastUnity());
		Oppounity.mActivity = act;
		// With Oppounity.mActivity set to this activity and the from-game-center extra on its
		// intent, isFormGameCenter is true, and launchGameCenter then starts an intent whose data
		// is GAME_CENTER_URI.
		act.setIntent(new Intent().putExtra(GameCenterSDK.EXTRA_FROM_GAME_CENTER, true));
		assertTrue(SDKUtils.isFormGameCenter());
		SDKUtils.launchGameCenter();
		idle();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(GameCenterSDK.GAME_CENTER_URI, started.getDataString());
	}
}
