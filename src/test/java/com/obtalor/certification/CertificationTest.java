/*
 * Tests the certification module under Robolectric: login and real-name dialogs, online account
 * checks, guest and minor play-time limits, holiday limits, payment caps and ID card checks. setUp
 * starts a local SdkServer that knows two certified accounts and their ages. It also switches the
 * module offline and sets limits of 60 guest, 180 holiday and 90 normal minutes. Dialogs are
 * driven through tap, which fills EditTexts in view order and presses a button. Time is moved
 * forward with minutes on the paused main looper.
 */
package com.obtalor.certification;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.obtalor.certification.api.CertifiactionAPI;
import com.obtalor.certification.config.CertifiactionConfig;
import com.obtalor.certification.config.CertificationInfo;
import com.obtalor.certification.dialog.RealNameDialog;
import com.obtalor.certification.limit.CertificationLimit;
import com.obtalor.certification.utils.LTCertifiactionManager;
import com.obtalor.certification.utils.PreventAddiction;
import com.obtalor.certification.utils.Utils;
import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class CertificationTest {
    /**
     * Today's date in the same yyyyMMdd form as the holiday entries the server serves.
     */
    static final String TODAY = new SimpleDateFormat("yyyyMMdd").format(new Date());
    Activity act;
    SdkServer server;

    @Before
    public void setUp() throws Exception {
        act = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        CertifiactionAPI.setonlineModel(false, false);
        CertifiactionConfig.OPEN_PREVENT_ADDICATION = true;
        CertifiactionConfig.GUEST_GAME_TIME_LIMIT = 60;
        CertifiactionConfig.HOLIDAY_TIME_LIMIT = 180;
        CertifiactionConfig.NORMAL_TIME_LIMIT = 90;
        // Stops any timer left running by a previous test before the limits apply.
        PreventAddiction.stop();
        server = SdkServer.start("{\"certified\":{\"13800000001\":16,\"acc\":20}}").pointSdkHere();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void minutes(int m) {
        ShadowLooper.idleMainLooper(m, TimeUnit.MINUTES);
    }

    static void waitFor(BooleanSupplier c) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        // The main looper is idled between checks so that work posted by background replies can
        // run; the loop fails after 5 seconds.
        for (idle(); !c.getAsBoolean(); idle()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Fills the dialog's fields in order and taps a button. */
    static void tap(AlertDialog d, int button, String... texts) {
        fill(d.getWindow().getDecorView(), texts, new int[1]);
        d.getButton(button).performClick();
        idle();
    }

    static void fill(View v, String[] texts, int[] n) {
        // n[0] is the shared index into texts. EditTexts beyond the given texts are left
        // untouched, and fields are visited depth-first in view order.
        if (v instanceof EditText && n[0] < texts.length) ((EditText) v).setText(texts[n[0]++]);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) fill(((ViewGroup) v).getChildAt(i), texts, n);
    }

    /** The 17 characters plus the check character isIdCard accepts, or null when none is. */
    static String withCheck(String base) {
        for (char c : "0123456789X".toCharArray()) if (RealNameDialog.isIdCard(base + c)) return base + c;
        return null;
    }

    static String idFor(int age) {
        // The birth date is 1 January of the current year minus age, so the age is already
        // complete on any day of the year; the area code is 110101 and the sequence 123.
        return withCheck("110101" + (Calendar.getInstance().get(Calendar.YEAR) - age) + "0101123");
    }

    void login(String user, int guestTime, boolean closePhonelogin) {
        // Every flag after the guest minutes is true except closePhonelogin, and no result
        // callback is given.
        CertifiactionAPI.onLoginResult(act, false, user, guestTime, true, true, closePhonelogin, true, null);
        idle();
    }

    static void assertUser(boolean certified, int age) {
        assertEquals(certified, CertificationInfo.Instance.isCertification);
        assertEquals(age, CertificationInfo.Instance.userage);
    }

    @Test
    public void phoneLogin_uncertifiedPhoneFillsRealNameForm() throws Exception {
        login("u1", 60, false);
        AlertDialog login = dialog();
        // A 7-digit number is refused with a toast, and the dialog stays open.
        tap(login, AlertDialog.BUTTON_POSITIVE, "1380000");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isShowing());
        tap(login, AlertDialog.BUTTON_POSITIVE, "13800000000");
        // The phone check runs off the main thread, so the test waits until a new dialog replaces
        // the login one.
        waitFor(() -> dialog() != login);
        assertEquals("13800000000", server.last("/auth/checkPhone").json().getString("phone"));
        AlertDialog form = dialog();
        // Only 17 characters, so the form rejects it as not an 18-character ID.
        tap(form, AlertDialog.BUTTON_POSITIVE, "张三", "11010120100101123");
        assertEquals("请输入正确的18位身份证号码", ShadowToast.getTextOfLatestToast());
        tap(form, AlertDialog.BUTTON_POSITIVE, "张三", idFor(14));
        assertFalse(form.isShowing());
        assertTrue(LTCertifiactionManager.checkLocalCertifiaction(act));
        assertEquals(14, LTCertifiactionManager.getAge(act));
        assertUser(true, 14);
    }

    @Test
    public void loginBranches_certifiedPhoneQuickRegLocalAndEmptyUser() throws Exception {
        login("u2", 60, false);
        AlertDialog login = dialog();
        // 13800000001 is certified on the server with age 16, so no form follows and the login
        // dialog is still the latest.
        tap(login, AlertDialog.BUTTON_POSITIVE, "13800000001");
        waitFor(() -> CertificationInfo.Instance.userage == 16);
        assertUser(true, 16);
        assertSame(login, dialog());

        LTCertifiactionManager.setLastLoginUser(act, "");
        // With closePhonelogin true, the first tap leads to the quick-registration form.
        login("u3", 60, true);
        tap(dialog(), AlertDialog.BUTTON_POSITIVE);
        AlertDialog reg = dialog();
        tap(reg, AlertDialog.BUTTON_POSITIVE, "13800000002", "123");
        // A 3-character password is refused; 6 to 16 characters are needed.
        assertEquals("请设置6-16位密码", ShadowToast.getTextOfLatestToast());
        tap(reg, AlertDialog.BUTTON_POSITIVE, "13800000002", "secret1", "李四", idFor(12));
        assertUser(true, 12);
        assertTrue(LTCertifiactionManager.getIsCurrentQuickReg(act));

        // certified on this device: no dialog, the stored age
        CertificationInfo.Instance.userage = -1;
        // Certification stored on this device restores age 12 without opening any dialog, even
        // with an empty user.
        CertifiactionAPI.onLoginResult(act, true, "", 60, true, true, false, true, null);
        idle();
        assertSame(reg, dialog());
        assertUser(true, 12);
    }

    @Test
    public void online_serverAskedOncePerAccount_guestTimeUpShowsLogin() throws Exception {
        boolean[] result = new boolean[2];
        // Offline and with no user, the callback gets true and no dialog opens.
        CertifiactionAPI.onLoginResult(act, false, "", 60, true, true, false, true, r -> result[0] = r);
        idle();
        assertTrue(result[0]);
        assertNull(dialog());

        CertifiactionAPI.setonlineModel(true, false);
        login("acc", 60, false);
        waitFor(() -> CertificationInfo.Instance.userage == 20);
        login("acc", 60, false);
        assertNotNull(dialog());
        // The account is looked up once on the server; a second login of the same account does not
        // ask again, as the request count shows.
        assertEquals(1, server.requests().stream().filter(r -> r.path.equals("/auth/checkAccount")).count());

        CertifiactionAPI.setonlineModel(true, true);
        CertifiactionAPI.setLoginImpl(() -> result[1] = true);
        // With guest time 0 in online guest mode, the custom login implementation is called.
        login("g", 0, false);
        assertTrue(result[1]);
    }

    @Test
    public void guest_timeCountedTipThenBlockingDialogThenLogin() throws Exception {
        login("u4", 10, false);
        // Declining the login leaves an uncertified guest with 10 minutes.
        tap(dialog(), AlertDialog.BUTTON_NEGATIVE);
        assertUser(false, 0);
        assertTrue(shadowOf(dialog()).getMessage().toString().contains("剩余游戏时间10分钟"));
        minutes(5);
        // After 5 of 10 minutes a toast reports 5 left; after the other 5, a non-cancelable dialog
        // blocks play.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("还剩5分钟"));
        minutes(5);
        AlertDialog end = dialog();
        assertTrue(end.isShowing());
        assertFalse(shadowOf(end).isCancelable());
        assertTrue(PreventAddiction.isGuestUserTimeUsed());
        tap(end, AlertDialog.BUTTON_POSITIVE);
        assertFalse(end.isShowing());
        // The following dialog hides its negative button, so the guest cannot dismiss it.
        assertEquals(View.GONE, dialog().getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void parmsSetLimits_minorHolidayVsNormalDay_adultAndOff() throws Exception {
        // Limits come from JSON: 1 guest minute, 3 holiday minutes, 2 workday minutes.
        CertifiactionAPI.setPreventAddicationParms("{\"visiter_limit_minutes\":1,\"holiday_limit_minutes\":3,\"work_day_limit_minutes\":2}");
        CertifiactionAPI.initPreventAddiction(act, "kid", false, 12);
        // One minute is played, then the timer is stopped and restarted. The minute stays counted,
        // so the 2-minute workday limit ends play after one more minute, and the positive button
        // finishes the activity.
        minutes(1);
        PreventAddiction.stop();
        CertifiactionAPI.initPreventAddiction(act, "kid", false, 12);
        assertNull(dialog());
        minutes(1);
        tap(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(act.isFinishing());

        server.stop();
        // With today served as a holiday, a new minor gets 3 minutes: nothing new appears at 2
        // minutes, and the end dialog appears at 3.
        server = SdkServer.start("{\"holidays\":[\"" + TODAY + "\"]}").pointSdkHere();
        Utils.getHolidaydata();
        waitFor(() -> Utils.isHoliday(TODAY));
        CertifiactionAPI.initPreventAddiction(act, "kid2", false, 12);
        AlertDialog normalEnd = dialog();
        minutes(2);
        assertSame(normalEnd, dialog());
        minutes(1);
        AlertDialog holidayEnd = dialog();
        assertTrue(holidayEnd != normalEnd && holidayEnd.isShowing());
        tap(holidayEnd, AlertDialog.BUTTON_POSITIVE);
        Field fetched = Utils.class.getDeclaredField("holidays"); // a relaunch, before the list arrives
        fetched.setAccessible(true);
        fetched.set(null, null);
        // Clearing the fetched list shows that isHoliday still answers from the data kept earlier.
        assertTrue(Utils.isHoliday(TODAY));

        CertifiactionAPI.initPreventAddiction(act, "adult", false, 18);
        // An 18-year-old has no time limit.
        assertFalse(PreventAddiction.isCurrentUserTimeUsed());
        CertifiactionConfig.OPEN_PREVENT_ADDICATION = false;
        CertifiactionAPI.initPreventAddiction(act, "", true, 0);
        // With prevention off, 600 minutes pass without any new dialog.
        minutes(600);
        assertSame(holidayEnd, dialog());
    }

    boolean pay(String user, boolean guest, int age, float price) {
        boolean[] r = new boolean[1];
        CertifiactionAPI.initPreventAddiction(act, user, guest, age);
        CertifiactionAPI.doBillingPayment(price, a -> r[0] = a);
        idle();
        return r[0];
    }

    @Test
    public void payment_ageBandsAndDailyMonthlyTotals() {
        // Guests cannot pay, and a 7-year-old cannot pay at all.
        assertFalse(pay("", true, 0, 1));
        assertEquals("游客无法充值，请先完成实名认证。", shadowOf(dialog()).getMessage().toString());
        assertFalse(pay("k7", false, 7, 1));
        CertifiactionAPI.addGamePrice("k10", 45.9f);
        // With 45.9 already recorded, 5 is accepted but 5.5 is refused. After adding 155 to the
        // month total, even 1 is refused, with a monthly message.
        assertTrue(pay("k10", false, 10, 5));
        assertFalse(pay("k10", false, 10, 5.5f));
        CertificationLimit.getInstance(act).addMonthPrice("k10", 155);
        assertFalse(pay("k10", false, 10, 1));
        assertTrue(shadowOf(dialog()).getMessage().toString().contains("本月"));
        // Age 16 accepts 100 but refuses 100.5; an adult can pay 10000, and with prevention off
        // even a guest can pay.
        assertTrue(pay("k16", false, 16, 100));
        assertFalse(pay("k16", false, 16, 100.5f));
        assertTrue(pay("a", false, 18, 10000));
        CertifiactionConfig.OPEN_PREVENT_ADDICATION = false;
        assertTrue(pay("", true, 0, 1));
    }

    @Test
    public void idCard_checkDigitDateAndLength() {
        // Upper- and lower-case X are both accepted as the check character, while a wrong check
        // digit or a 17-character string fails.
        assertTrue(RealNameDialog.isIdCard("11010519491231002X"));
        assertTrue(RealNameDialog.isIdCard("11010519491231002x"));
        assertFalse(RealNameDialog.isIdCard("110105194912310021"));
        // 30 February and a birth year in the future leave no valid check character at all.
        assertNull(withCheck("11010519490230002"));
        assertNull(withCheck("110101" + (Calendar.getInstance().get(Calendar.YEAR) + 1) + "0101123"));
        assertFalse(RealNameDialog.isIdCard("11010519491231002"));
        // The stored ID's birth year yields age 30.
        LTCertifiactionManager.setLocalCertifiactionStatus(act, true, "n", idFor(30));
        assertEquals(30, LTCertifiactionManager.getAge(act));
    }
}
