package com.obtalor.certification.listener;

/**
 * Callback that delivers one result.
 */
public interface Action<T> {

    public void onResult(T value);

}
