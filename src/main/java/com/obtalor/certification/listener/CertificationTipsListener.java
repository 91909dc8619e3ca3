package com.obtalor.certification.listener;

/**
 * Answer of CertifiactionAPI.doBillingPayment: true when the payment is allowed.
 */
public interface CertificationTipsListener {

    public void onResult(boolean allowed);

}
