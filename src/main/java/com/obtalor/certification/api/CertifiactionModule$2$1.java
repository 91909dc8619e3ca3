package com.obtalor.certification.api;

import com.obtalor.certification.listener.Action2;
import com.obtalor.certification.listener.Action3;

/**
 * Forwards the real-name form's answer (certified, age) as callback.onResult(certified, userName,
 * age).
 */
class CertifiactionModule$2$1 implements Action2<Boolean, Integer> {

    private final CertifiactionModule$2 outer;
    private final Action3 callback;
    private final String userName;

    CertifiactionModule$2$1(CertifiactionModule$2 outer, Action3 callback, String userName) {
        this.outer = outer;
        this.callback = callback;
        this.userName = userName;
    }

    @SuppressWarnings("unchecked")
    public void onResult(Boolean certified, Integer age) {
        if (callback != null) callback.onResult(certified, userName, age);
    }
}
