package com.obtalor.certification.listener;

/**
 * Callback that delivers two results in one call; each user picks the types.
 */
public interface Action2<T1,T2> {

    public void onResult(T1 value1,T2 value2) ;

}
