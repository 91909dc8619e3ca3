package com.obtalor.certification.listener;

/**
 * Callback that delivers four results in one call.
 */
public interface Action4<T1,T2,T3,T4> {

    public void onResult(T1 value1,T2 value2,T3 value3,T4 value4);

}
