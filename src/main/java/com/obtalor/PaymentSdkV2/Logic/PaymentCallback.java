/*
 * A single abstract method, which PaymentJoy's platform exit callback implements to act on the
 * result code.
 */
package com.obtalor.PaymentSdkV2.Logic;

/**
 * Answer of a channel platform call (e.g. PlatformAdapter.exit): a result code, a message and
 * optional JSON data.
 */
public abstract class PaymentCallback
{
  public abstract void onCallback(int code, String msg, String json);
}
