/*
 * Shows the login screen when online mode has a login handler, otherwise starts certification, and
 * in both cases then clears the stored anti-addiction dialog reference.
 */
package com.obtalor.certification.utils;

import com.obtalor.certification.api.CertifiactionAPI;
import com.obtalor.certification.config.CertifiactionConfig;
import com.obtalor.certification.listener.Action;
import com.obtalor.certification.log.Clog;

class GuestTimeUpResultAction implements Action<Boolean> {

    public GuestTimeUpResultAction() {
    }

    @Override
    public void onResult(Boolean isCertifiaction) {

        if (CertifiactionConfig.is_online && CertifiactionAPI.mLoginImpl != null) {
            Clog.i("游客时间到了，显示登录");
            CertifiactionAPI.mLoginImpl.onshow();
        }else{
            CertifiactionAPI.doCertification(true);
        }
        // Runs after either branch, so PreventAddiction no longer holds the dialog field once this
        // result arrives.
        PreventAddiction.mPreventAddictionDialog = null;
    }
}
