/*
 * Writes info messages under one fixed tag; a null message is logged as null.
 */
package com.obtalor.PaymentSdkV2.Log;

/**
 * Log of the payment / platform package, over android.util.Log.
 */
public class FALog
{
  private static final String TAG = "Payment";

  public static void i(String msg)
  {
    android.util.Log.i(TAG, String.valueOf(msg));
  }
}
