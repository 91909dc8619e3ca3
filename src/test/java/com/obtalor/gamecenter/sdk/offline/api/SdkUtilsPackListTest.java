/*
 * Covers what SDKUtils.onGetPacksList does with the first pack list of a run, reusing
 * SdkUtilsTest's shared server and helpers through the static import. firstList resets the private
 * static isfirstgetPacklist by reflection and clears Global.packListJson so that each call counts
 * as the first again. It then feeds a status-1 list and drains the main looper. A later list sent
 * without that reset leaves the first list's settings in place.
 */
package com.obtalor.gamecenter.sdk.offline.api;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static com.obtalor.gamecenter.sdk.offline.api.SdkUtilsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;

import com.obtalor.certification.config.CertifiactionConfig;
import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.LowMoneyTipsDialog;
import com.obtalor.gamecenter.sdk.offline.utils.SharedPreferencesDataManager;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import sdkserver.SdkServer;

/** SDKUtils.onGetPacksList: what the first list sets up. */
@RunWith(RobolectricTestRunner.class)
public class SdkUtilsPackListTest {
	Activity act;

	@Before
	public void setUp() throws Exception {
		// server is the static field of SdkUtilsTest, so both classes share one server, started by
		// whichever setUp runs first.
		if (server == null)
			server = SdkServer.start(null).pointSdkHere();
		act = Robolectric.buildActivity(Activity.class).setup().get();
		Global.gameContext = act;
	}

	/** As the first list (SDKUtils keeps that in a static). */
	static void firstList(String param) throws Exception {
		Field done = SDKUtils.class.getDeclaredField("isfirstgetPacklist");
		done.setAccessible(true);
		done.set(null, false);
		Global.packListJson = null;
		// Single quotes are swapped for double quotes before parsing, so no value passed here can
		// contain a quote of either kind.
		SDKUtils.onGetPacksList(("{'status':1,'param':" + param + "}").replace('\'', '"'));
		idle();
	}

	@Test
	public void firstListOnly() throws Exception {
		// An entry in the order_info preferences is expected to be wiped by the first list.
		act.getSharedPreferences("order_info", 0).edit().putString("o", "1").commit();
		firstList("{'guest_time':30,'PreventAddiction':45,'userAppForce':1,'showAgreement':'1','PushSdkControl':'1'}");
		assertEquals(30, CertifiactionConfig.GUEST_GAME_TIME_LIMIT);
		assertEquals(45, SharedPreferencesDataManager.getPreventAdditionTimeCache());
		assertTrue(act.getSharedPreferences("order_info", 0).getAll().isEmpty());
		waitFor(() -> server.last("/game/uploadUserAppList") != null);
		AlertDialog agreement = alert();
		// Declining leaves the agreement dialog showing; only the positive button records the
		// agreement.
		click(agreement, BUTTON_NEGATIVE);
		assertTrue(agreement.isShowing());
		click(agreement, BUTTON_POSITIVE);
		assertTrue(SharedPreferencesDataManager.getAgreementResult());

		// A later list without the reset leaves the guest limit unchanged, and waitForPackList
		// still returns the first list's text.
		SDKUtils.onGetPacksList("{\"param\":{\"guest_time\":5}}");
		assertEquals(30, CertifiactionConfig.GUEST_GAME_TIME_LIMIT);
		assertTrue(SDKUtils.waitForPackList().contains("\"guest_time\":30"));

		assertTrue(SDKUtils.hasSpreadData());
		SDKUtils.showSpreadDialog("sp");
		idle();
		click(alert(), BUTTON_POSITIVE);
		assertArrayEquals(new String[] {"sp", "OnResult", "1"}, lastUnity());
	}

	@Test
	public void certificationFlagPicksForm() throws Exception {
		firstList("{'showCertification':2}");
		AlertDialog form = alert();
		assertFalse(shadowOf(form).isCancelable());
		// The form's view holds the name field at child 0 and the ID number at child 1.
		ViewGroup fields = (ViewGroup) shadowOf(form).getView();
		((EditText) fields.getChildAt(0)).setText("张三");
		((EditText) fields.getChildAt(1)).setText("110105194912310021");
		// The first ID number is refused and the form stays open; the second, which differs only
		// in its last character, is accepted and saved.
		click(form, BUTTON_POSITIVE);
		assertTrue(form.isShowing());
		((EditText) fields.getChildAt(1)).setText("11010519491231002X");
		click(form, BUTTON_POSITIVE);
		assertEquals("11010519491231002X", SharedPreferencesDataManager.getUserIDCard());
		// With an ID number stored, showCertification 4 shows nothing new, so the latest alert is
		// still the old form. After the number is cleared, PriceCertification 1 also suppresses
		// the form, and without it a cancelable form appears.
		firstList("{'showCertification':4}");
		assertSame(form, alert()); // a number is stored: no form
		SharedPreferencesDataManager.setUserIDCard("");
		firstList("{'showCertification':4,'PriceCertification':1}");
		assertSame(form, alert());
		firstList("{'showCertification':4}");
		assertTrue(shadowOf(alert()).isCancelable());
	}

	@Test
	public void commentCountAndMemoryTip() throws Exception {
		// Three recorded starts match the "3" of commentCount "3_10" in this case, which brings up
		// the rating dialog; the memory tip is the dialog shown just before it.
		meta("appId", "307");
		for (int i = 0; i < 3; i++)
			SharedPreferencesDataManager.addStartUpTimes();
		firstList("{'commentCount':'3_10'}");
		int shown = ShadowDialog.getShownDialogs().size();
		assertEquals("喜欢这款游戏吗？", shadowOf(alert()).getTitle());
		assertTrue(texts(ShadowDialog.getShownDialogs().get(shown - 2).getWindow().getDecorView())
				.contains(LowMoneyTipsDialog.MEMORY_TIP));
		SharedPreferencesDataManager.addStartUpTimes();
		firstList("{'commentCount':'3_10'}"); // 4th start, tip already given
		// No dialog is added on the fourth start, so the shown count stays the same.
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}
}
