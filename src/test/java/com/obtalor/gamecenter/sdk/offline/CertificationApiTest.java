/*
 * Drives CertificationAPI's real-name calls against SdkServer and reads each reply from
 * UnityPlayer.messages, where every reply arrives as a target, method and JSON triple. start
 * resets the shared Global context, the current account and the message list. answer waits for the
 * n-th message, so message numbers count from the last start and are asked for in order.
 */
package com.obtalor.gamecenter.sdk.offline;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.nearme.game.sdk.GameCenterSDK;
import com.obtalor.gamecenter.sdk.offline.api.CertificationAPI;
import com.obtalor.gamecenter.sdk.offline.models.Account;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class CertificationApiTest {

	private static Activity start(String uid) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Global.gameContext = activity;
		Global.curAccount = new Account();
		Global.curAccount.setUid(uid);
		UnityPlayer.messages.clear();
		return activity;
	}

	/**
	 * n is 1-based: answer(1) waits until at least one message exists and parses messages.get(0),
	 * and the reply must come back to the "Cb" target with method OnResult.
	 */
	private static JSONObject answer(int n) throws Exception {
		SdkApiTest.waitFor(() -> UnityPlayer.messages.size() >= n);
		String[] m = UnityPlayer.messages.get(n - 1);
		assertEquals("Cb.OnResult", m[0] + "." + m[1]);
		return new JSONObject(m[2]);
	}

	@Test
	public void rewardIsCheckedTakenAndThenAnsweredFromThePerUidCache() throws Exception {
		// In this seed u5 is listed under its username and u6 only through its phone number, while
		// u7 has no certified entry, which is why uid 7 gets status 0 and the not-certified
		// message below.
		SdkServer server = SdkServer.start("{certified:{u5:20,'13800000006':9},accounts:[{id:5,username:'u5'},"
				+ "{id:6,username:'u6',phone:'13800000006'},{id:7,username:'u7'}]}").pointSdkHere();
		try {
			start("5");
			CertificationAPI.checkRealNameIsGetReward("Cb");
			assertEquals("未领取", answer(1).get("msg"));
			CertificationAPI.getRealNameReward("Cb");
			assertEquals("1", answer(2).get("status"));
			assertEquals("5", server.last("/auth/addReceiveRecord").json().get("uid"));
			// Once the reward is taken, the next check is answered without any server request, so
			// the request count is saved here and compared afterwards.
			int requests = server.requests().size();
			CertificationAPI.checkRealNameIsGetReward("Cb");
			assertEquals("已经实名", answer(3).get("msg"));
			assertEquals(requests, server.requests().size());
			Global.curAccount.setUid("6"); // certified by phone
			CertificationAPI.checkRealNameIsGetReward("Cb");
			assertEquals("未领取", answer(4).get("msg"));
			Global.curAccount.setUid("7"); // not certified: no reward
			CertificationAPI.getRealNameReward("Cb");
			assertEquals("0", answer(5).get("status"));
			CertificationAPI.checkRealNameIsGetReward("Cb");
			assertEquals("未实名", answer(6).get("msg"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void realNamePageAnswersTheOppoAgeOrFailure() throws Exception {
		Activity activity = start("5");
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.applicationInfo.metaData.putString("channelPlatform", "oppo");
		// A positive verifiedAge comes back as status 1 with the age as msg, and an age of 0 makes
		// the page answer status 0.
		GameCenterSDK.verifiedAge = 20;
		CertificationAPI.showRealNamePage("Cb");
		ShadowLooper.idleMainLooper();
		assertEquals("{\"status\":1,\"msg\":\"20\"}", answer(1).toString());
		GameCenterSDK.verifiedAge = 0;
		CertificationAPI.showRealNamePage("Cb");
		ShadowLooper.idleMainLooper();
		assertEquals(0, answer(2).getInt("status"));
	}
}
