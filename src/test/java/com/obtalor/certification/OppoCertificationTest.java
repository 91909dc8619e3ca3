/*
 * Checks that a login result on the "oppo" channel platform certifies the player with the age held
 * in GameCenterSDK.verifiedAge. The outcome is visible only through the shared
 * CertificationInfo.Instance state and the absence of any alert dialog.
 */
package com.obtalor.certification;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.nearme.game.sdk.GameCenterSDK;
import com.obtalor.PaymentSdkV2.PaymentJoy;
import com.obtalor.certification.api.CertifiactionAPI;
import com.obtalor.certification.config.CertificationInfo;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class OppoCertificationTest {

    @Test
    public void oppoPlatform_certifiesThroughGameCenterWithItsAge() {
        Activity act = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // Putting "oppo" under channelPlatform in the package's metaData is what sends this login
        // through GameCenterSDK, so it has to be set before onLoginResult runs.
        shadowOf(act.getPackageManager()).getInternalMutablePackageInfo(act.getPackageName())
                .applicationInfo.metaData.putString("channelPlatform", "oppo");
        PaymentJoy.mActivity = act;
        GameCenterSDK.verifiedAge = 15;
        CertifiactionAPI.onLoginResult(act, false, "u5", 60, true, true, false, true, null);
        // The certification result is read only after the queued main-looper tasks have run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(CertificationInfo.Instance.isCertification);
        assertEquals(15, CertificationInfo.Instance.userage);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
