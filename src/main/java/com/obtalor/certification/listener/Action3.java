package com.obtalor.certification.listener;

/**
 * Callback that delivers three results in one call.
 */
public interface Action3<T1,T2,T3> {

    public void onResult(T1 value1,T2 value2,T3 value3);

}
