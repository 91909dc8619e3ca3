/*
 * Starts anti-addiction timing for a user after login. It prefers the channel platform's handler
 * over the built-in PreventAddiction counter when PlatChecker reports one.
 */
package com.obtalor.certification.api;

import com.obtalor.certification.biz.PlatChecker;
import com.obtalor.certification.config.CertifiactionConfig;
import com.obtalor.certification.utils.PreventAddiction;

public class PreventAddictionModule {

    /**
     * Nothing when anti-addiction is off; the channel platform's own logic when it has one; else
     * PreventAddiction counts this user's time.
     */
    public static void initPreventAddiction(String userName, boolean isGuest, int age) {
        if (!CertifiactionConfig.OPEN_PREVENT_ADDICATION) {
            return;
        }
        if (PlatChecker.checkHasChannelPreventAddition()) {
            // Only the channel handler receives the age; PreventAddiction.start gets just the name
            // and the guest flag.
            PlatChecker.doChannelPreventAddition(userName, isGuest, age);
        } else {
            PreventAddiction.start(userName, isGuest);
        }
    }
}
