package com.obtalor.certification.listener;

/**
 * Answer of a channel platform's certification; on success msg is JSON text such as {"age":18}.
 */
public interface CertificationCallback {

    public void OnSuccess(Object msg);

    public void onFail(Object msg);

}
