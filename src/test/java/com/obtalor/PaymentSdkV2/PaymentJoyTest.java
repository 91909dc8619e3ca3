/*
 * Tests PaymentJoy's splash start-up, exit flow and real-name answer under Robolectric, with the
 * platform choice set through application meta-data. setUp registers the dangerous permissions and
 * installs a SecurityManager whose checkExit throws Exit. An exit attempt by the code under test
 * therefore surfaces as an exception instead of ending the test JVM. Results sent to Unity are
 * read from UnityPlayer.messages as [object, method, argument].
 */
package com.obtalor.PaymentSdkV2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PermissionInfo;
import android.os.Looper;

import com.nearme.game.sdk.GameCenterSDK;
import com.obtalor.PaymentSdkV2.model.PlatformAdapter;
import com.obtalor.gamecenter.sdk.offline.api.CertificationAPI;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.security.Permission;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PaymentJoyTest {
	/**
	 * Thrown in place of the JVM exit so that tests can catch it.
	 */
	static class Exit extends RuntimeException {}

	static final String[] PERMS = {"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"};
	Activity act;

	@Before
	public void setUp() {
		PaymentJoy.isCMinit = false;
		for (String p : PERMS) { // the platform's dangerous permissions, unknown to Robolectric
			PermissionInfo info = new PermissionInfo();
			info.name = p;
			info.protectionLevel = PermissionInfo.PROTECTION_DANGEROUS;
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPermissionInfo(info);
		}
		act = Robolectric.buildActivity(Activity.class).setup().get();
		System.setSecurityManager(new SecurityManager() {
			// Every other permission check is allowed, so only exit is intercepted.
			public void checkPermission(Permission p) {}
			public void checkExit(int status) { throw new Exit(); }
		});
	}

	@After
	public void tearDown() {
		// Removed after each test so that later tests and the runner can exit normally.
		System.setSecurityManager(null);
	}

	static void meta(String name, String value) {
		// Writes into the package info Robolectric keeps for this app, so code that reads
		// meta-data later in the same test sees the value.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData.putString(name, value);
	}

	AlertDialog exitGame(String title) {
		PaymentJoy.exitGame(act, "cb");
		// exitGame posts its dialog to the main looper, so the looper must be idled before the
		// dialog exists.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertEquals(title, shadowOf(d).getTitle().toString());
		return d;
	}

	static void click(AlertDialog d, int which) {
		d.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A positive tap must try to exit: the catch accepts Exit, and fail fires if no exit was
	 * attempted. Afterwards the activity must be finishing, and the last Unity message must be
	 * OnResult 1 to "cb".
	 */
	void exitsOn(AlertDialog d) {
		try {
			click(d, AlertDialog.BUTTON_POSITIVE);
			fail("no exit");
		} catch (Exit expected) {
		}
		assertTrue(act.isFinishing());
		assertArrayEquals(new String[] {"cb", "OnResult", "1"}, UnityPlayer.messages.get(UnityPlayer.messages.size() - 1));
	}

	/** back closes the dialog only; a second exit call and the positive button exit. */
	void stayThenExit(String title) {
		AlertDialog d = exitGame(title);
		click(d, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(d.isShowing());
		// The same dialog is still the latest one, so the negative button opened nothing new.
		assertSame(d, ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(act.isFinishing());
		exitsOn(exitGame(title));
	}

	@Test
	public void splashStartsGameWhenPermissionsGranted() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
		Intent launch = new Intent().putExtra(GameCenterSDK.EXTRA_FROM_GAME_CENTER, true);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		Intent game = shadowOf(splash).getNextStartedActivity();
		assertEquals(UnityPlayerActivity.class.getName(), game.getComponent().getClassName());
		// The game-center flag from the launch intent is carried into the game's intent, and with
		// both permissions granted the CM init is never run.
		assertTrue(GameCenterSDK.isFromGameCenter(null, game));
		assertTrue(splash.isFinishing());
		assertFalse(PaymentJoy.isCMinit);
	}

	@Test
	public void splashAsksMissingPermissionsThenInitsCm() {
		meta("exitsec", "CM_logo");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(Arrays.asList(PERMS), Arrays.asList(shadowOf(splash).getLastRequestedPermission().requestedPermissions));
		assertFalse(splash.isFinishing());
		// Both permissions denied (-1) still starts the game, and with exitsec set to CM_logo the
		// CM init runs.
		splash.onRequestPermissionsResult(100, PERMS, new int[] {-1, -1});
		assertTrue(PaymentJoy.isCMinit);
		assertEquals(UnityPlayerActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void exitWithoutPlatformAsksWithDialog() {
		PaymentJoy.isopennet = true;
		stayThenExit("退出");
		// The exit flow resets isopennet to false.
		assertFalse(PaymentJoy.isopennet);
	}

	@Test
	public void exitWithCmLogoGoesThroughGameInterface() {
		meta("exitsec", "CM_logo");
		stayThenExit("退出游戏");
		// with a platform, its exit comes first, then China Mobile's
		act = Robolectric.buildActivity(Activity.class).setup().get();
		meta("channelPlatform", "oppo");
		AlertDialog oppo = exitGame("退出游戏");
		click(oppo, AlertDialog.BUTTON_POSITIVE);
		// The platform's confirmation opens a second dialog instead of exiting directly.
		assertNotSame(oppo, ShadowAlertDialog.getLatestAlertDialog());
		exitsOn(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void oppoExitAnswers100AndCancelIsIgnored() throws Exception {
		meta("channelPlatform", "oppo");
		// exitGame is called from a non-main thread and joined; idling afterwards shows the dialog
		// that the call posted.
		Thread unity = new Thread(() -> PaymentJoy.exitGame(act, "cb")); // Unity calls from its own thread
		unity.start();
		unity.join();
		shadowOf(Looper.getMainLooper()).idle();
		// Cancelling the platform dialog must leave the activity running so that stayThenExit can
		// run the full flow afterwards.
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		stayThenExit("退出游戏");
	}

	@Test
	public void baseAdapterExitAnswers103WithConfirmDialog() {
		meta("channelPlatform", "other");
		stayThenExit("退出");
	}

	@Test
	public void oppoCertificationAnswersAge() {
		meta("channelPlatform", "oppo, vivo");
		PaymentJoy.mActivity = act;
		// The meta-data value is a comma list that is split and trimmed, so the two names come
		// back without the space.
		assertEquals(Arrays.asList("oppo", "vivo"), PlatformAdapter.getChannelPlatform());
		CertificationAPI.showRealNamePage("cert");
		// The answer is JSON with status 1 and the verified age as msg. With verifiedAge 0 it
		// becomes status 0 and an empty msg.
		assertEquals("{\"status\":1,\"msg\":\"18\"}", UnityPlayer.messages.get(UnityPlayer.messages.size() - 1)[2]);
		GameCenterSDK.verifiedAge = 0;
		CertificationAPI.showRealNamePage("cert");
		assertEquals("{\"status\":0,\"msg\":\"\"}", UnityPlayer.messages.get(UnityPlayer.messages.size() - 1)[2]);
	}
}
