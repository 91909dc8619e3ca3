/*
 * Exercises SdkAPI, AccountBiz and BaseNet end to end against an SdkServer seeded with JSON. Each
 * test starts from a fresh Robolectric activity stored in Global.gameContext and no current
 * account. Most checks read the server's request log: paths returns the paths recorded from a
 * given index, so each step saves the log size first and then compares only what it caused.
 * Background results are polled with waitFor, and main-looper work is run with ShadowLooper before
 * dialogs or saved records are read.
 */
package com.obtalor.gamecenter.sdk.offline;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.res.AssetManager;

import com.kwai.monitor.log.TurboAgent;
import com.obtalor.certification.api.CertifiactionAPI;
import com.obtalor.certification.config.CertifiactionConfig;
import com.obtalor.gamecenter.sdk.offline.api.SDKInterface;
import com.obtalor.gamecenter.sdk.offline.api.SDKUtils;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.biz.AccountBiz;
import com.obtalor.gamecenter.sdk.offline.biz.ActivityCenterBiz;
import com.obtalor.gamecenter.sdk.offline.models.Account;
import com.obtalor.gamecenter.sdk.offline.models.Protocol;
import com.obtalor.gamecenter.sdk.offline.net.BaseNet;
import com.obtalor.gamecenter.sdk.offline.utils.SharedPreferencesDataManager;
import com.qq.gdt.action.GDTAction;
import com.ss.android.common.lib.EventUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class SdkApiTest {
	private SdkServer server;
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		Global.gameContext = activity;
		Global.curAccount = null;
	}

	@After
	public void tearDown() {
		// Tests that never call serve leave server null, hence the check.
		if (server != null) server.stop();
	}

	private void serve(String json) throws Exception {
		server = SdkServer.start(json).pointSdkHere();
	}

	/**
	 * Polls up to 400 times at 25 ms, about 10 seconds, then asserts once more so a timeout fails
	 * with the condition still false; it is package-private and static so CertificationApiTest can
	 * share it.
	 */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) Thread.sleep(25);
		assertTrue(condition.getAsBoolean());
	}

	/**
	 * subList(from, size) with from equal to the current size gives an empty list, not an error.
	 */
	private List<String> paths(int from) {
		List<String> paths = new ArrayList<String>();
		for (SdkServer.Request r : server.requests().subList(from, server.requests().size())) paths.add(r.path);
		return paths;
	}

	private static int status(String reply) throws Exception {
		return new JSONObject(reply).getInt("status");
	}

	@Test
	public void initRegistersOnceThenLogsInTheRememberedUser() throws Exception {
		// Seed for a first start: with no remembered user, init is expected to register through
		// quickReg, log in, and then fetch the pack list and all params, and isShowFullPage
		// turning true marks the last of these as handled.
		serve("{\"packList\":{\"status\":1},\"accountConfig\":{\"FCMcontrol\":0,\"TouristTimecontrol\":30},"
				+ "\"allParam\":{\"status\":1,\"activity\":{\"ads\":[]},\"activityCenters\":[{\"id\":\"1\",\"type\":0}],\"isShowFullPage\":1}}");
		SdkAPI.init(activity);
		waitFor(() -> Global.isShowFullPage);
		assertEquals(Arrays.asList("/user/quickReg", "/user/login", "/game/getPacksList", "/game/getAllParam"), paths(0));
		assertTrue(server.last("/user/quickReg").secure && server.last("/user/login").secure); // the token comes over TLS
		// Advancing the main looper three seconds lets delayed posts run before the saved login
		// record and the uid are read.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals("u1000", AccountBiz.getInstance().getLastLoginRecord().username);
		assertEquals("1000", SdkAPI.getUid());
		assertEquals(1, ActivityCenterBiz.getInstance().activityCenters.size());
		assertEquals(1, new JSONObject(SDKUtils.waitForPackList()).getInt("status"));
		// FCMcontrol 0 in accountConfig is expected to turn OPEN_PREVENT_ADDICATION off, and
		// TouristTimecontrol 30 becomes GUEST_GAME_TIME_LIMIT.
		assertFalse(CertifiactionConfig.OPEN_PREVENT_ADDICATION);
		assertEquals(30, CertifiactionConfig.GUEST_GAME_TIME_LIMIT);
		assertEquals(Arrays.asList("onRegister"), TurboAgent.events);
		assertEquals(Arrays.asList("mobile:true"), EventUtils.events);
		assertEquals("{\"value\":\"1000\",\"name\":\"uid\"}", GDTAction.events.get(0)[1]);
		waitFor(() -> server.last("/game/addGameClickLog") != null);

		// Second start: the remembered user u1000 logs in directly, so quickReg must not be among
		// the new paths, and the start-up counter reaches 2.
		int before = server.requests().size();
		// The flag is reset so that the wait below sees the second init finish rather than the
		// first.
		Global.isShowFullPage = false;
		SdkAPI.init(activity);
		waitFor(() -> Global.isShowFullPage);
		assertEquals(Arrays.asList("/user/login", "/game/getPacksList", "/game/getAllParam"), paths(before));
		assertEquals("u1000", server.last("/user/login").json().getString("username"));
		assertEquals(2, SharedPreferencesDataManager.getStartUpTimes());
		ShadowLooper.idleMainLooper();

		// Proxy port 1 makes every request fail to connect, and muserId is blanked so the wait can
		// succeed only once the offline path hands u1000 to CertifiactionAPI.
		System.setProperty("http.proxyPort", "1");
		System.setProperty("https.proxyPort", "1"); // offline: the remembered player goes to certification
		CertifiactionAPI.muserId = "";
		SdkAPI.init(activity);
		waitFor(() -> {
			// The looper is idled inside the poll so that work posted to the main thread runs
			// between checks.
			ShadowLooper.idleMainLooper();
			return "u1000".equals(CertifiactionAPI.muserId);
		});
	}

	@Test
	public void everyOffLineApiCallIsAStaticSdkApiCallThatReachesTheServer() throws Exception {
		serve(null);
		// fastLogin logs a user in first so the calls below run as that user.
		AccountBiz.getInstance().fastLogin();
		// These four SDKInterface methods must answer without a request, and every other abstract
		// method must send exactly one.
		List<String> local = Arrays.asList("resetgameArchive", "getgameArchive", "delMailList", "checkInvalidContentT");
		// For each abstract SDKInterface method, getMethod finds the SdkAPI method with the same
		// name and parameter types (it throws if none exists), and the call gets 7 for each int
		// and "p" for everything else, so every parameter must be an int or a String.
		for (Method m : SDKInterface.class.getDeclaredMethods()) {
			if (!Modifier.isAbstract(m.getModifiers())) continue;
			Method s = SdkAPI.class.getMethod(m.getName(), m.getParameterTypes());
			assertTrue(Modifier.isStatic(s.getModifiers()));
			Object[] args = new Object[s.getParameterCount()];
			for (int i = 0; i < args.length; i++) args[i] = s.getParameterTypes()[i] == int.class ? (Object) 7 : "p";
			int before = server.requests().size();
			s.invoke(null, args);
			// The method name is the assertion message, so a failure names the call that sent the
			// wrong number of requests.
			assertEquals(m.getName(), local.contains(m.getName()) ? before : before + 1, server.requests().size());
		}
		SdkAPI.addZhengBaiSaiScore("9", "d");
		JSONObject sent = server.last("/game/addScore").json();
		// addZhengBaiSaiScore must send the score, the data and the current token as separate JSON
		// fields.
		assertEquals("9|d|" + SdkAPI.getToken(), sent.get("score") + "|" + sent.get("data") + "|" + sent.get("token"));
		assertEquals("cw==", new JSONObject(SdkAPI.addJingJiScore("s")).getJSONObject("data").get("para"));
		// Channel 0 is sent as an empty schannel, while 12 is sent as "12".
		assertEquals("", SdkAPI.getGameInfo(0).getJSONObject("data").get("schannel"));
		assertEquals("12", SdkAPI.getGameInfo(12).getJSONObject("data").get("schannel"));
		assertEquals("/game/getMailList", SdkAPI.getUserMailList().get("path"));
	}

	@Test
	public void addOnlineLogPostsTheSessionTime() throws Exception {
		serve(null);
		AccountBiz.getInstance().fastLogin();
		SdkAPI.addOnlineLog();
		assertNotNull(server.last("/game/addOnlineLog")); // sent before it returns
		JSONObject sent = server.last("/game/addOnlineLog").json();
		assertEquals(SdkAPI.getToken(), sent.get("token"));
		// onlineTime must not be negative; a session that has just started may send 0.
		assertTrue(sent.getLong("onlineTime") >= 0);
	}

	@Test
	public void sensitiveWordsAnswerLocallyAndOtherNamesReachTheServer() throws Exception {
		serve(null);
		AccountBiz.getInstance().fastLogin();
		// A temporary zip holding assets/invalid_keys.txt is added as an asset path, and a
		// ContextWrapper around the activity returns that AssetManager, so the sensitive-word list
		// is read through Global.gameContext.
		File zip = File.createTempFile("assets", ".zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("assets/invalid_keys.txt"));
			out.write("12345,huaidan,shabi".getBytes("UTF-8"));
		}
		final AssetManager assets = AssetManager.class.getConstructor().newInstance();
		AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, zip.getPath());
		Global.gameContext = new ContextWrapper(activity) {
			@Override
			public AssetManager getAssets() {
				return assets;
			}
		};
		// A rejected name is answered from the local list: neither the check nor updateUserInfo
		// sends a request, which the unchanged count shows.
		int before = server.requests().size();
		assertEquals("本地检测结果", new JSONObject(SdkAPI.checkInvalidContentT("坏蛋")).get("type"));
		assertEquals(0, status(SdkAPI.updateUserInfo("坏蛋", "")));
		assertEquals(before, server.requests().size());
		// An accepted name goes to the server, and the profile update must arrive over TLS.
		assertEquals(1, status(SdkAPI.checkInvalidContentT("好人")));
		assertEquals("好人", new JSONObject(SdkAPI.updateUserInfo("好人", "")).get("nickname"));
		assertTrue(server.last("/user/updateUser").secure);
		assertEquals(1, status(SdkAPI.checkInvalidContentT(""))); // whole words only
		// A single character taken from a listed word is not caught, so updateUserInfo accepts it.
		assertEquals("蛋", new JSONObject(SdkAPI.updateUserInfo("蛋", "")).get("nickname"));
	}

	@Test
	public void loginRecordsKeepTheLastUserUntilDeletedOrCleared() {
		AccountBiz biz = AccountBiz.getInstance();
		for (String name : new String[]{"a", "b"}) {
			Account a = new Account();
			a.setUid("1");
			a.username = name;
			biz.saveLoginRecord(a);
		}
		assertEquals("b", biz.getLastLoginRecord().username);
		assertEquals(2, biz.getLoginRecords().size());
		biz.deleteLoginRecord("b");
		assertEquals("a", biz.getLastLoginRecord().username);
		biz.clearAllLoginRecord();
		assertNull(biz.getLoginRecords());
		assertNull(biz.getLastLoginRecord());
	}

	@Test
	public void protocolHeadStatusDecidesBodyAndRecord() throws Exception {
		// A head without status parses to null, and the string status "1" is read as the int 1.
		assertNull(new BaseNet().parseProtocolHead(new JSONObject("{}")));
		assertEquals(1, new BaseNet().parseProtocolHead(new JSONObject("{\"status\":\"1\"}")).status);
		serve("{\"accounts\":[{\"id\":7,\"username\":\"u7\",\"nickname\":\"\",\"token\":\"t7\",\"regTime\":5}]}");
		Protocol<Account> known = AccountBiz.getInstance().login("u7");
		assertEquals("7|t7", known.body.getUid() + "|" + known.body.token);
		assertNotNull(AccountBiz.getInstance().getLoginRecord("u7"));
		Account ghost = new Account();
		ghost.setUid("8");
		ghost.username = "ghost";
		AccountBiz.getInstance().saveLoginRecord(ghost);
		// ghost exists only as a local record, so its login gets head status -1 with no body. Its
		// record is dropped and the last record falls back to u7.
		Protocol<Account> gone = AccountBiz.getInstance().login("ghost");
		assertEquals(-1, gone.head.status);
		assertNull(gone.body);
		assertNull(AccountBiz.getInstance().getLoginRecord("ghost"));
		assertEquals("u7", AccountBiz.getInstance().getLastLoginRecord().username);
	}
}
