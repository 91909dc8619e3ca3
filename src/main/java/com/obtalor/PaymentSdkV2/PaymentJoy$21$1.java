package com.obtalor.PaymentSdkV2;

import android.app.Activity;

import cn.cmgame.billing.api.GameInterface;

import com.obtalor.PaymentSdkV2.Log.FALog;

class PaymentJoy$21$1
  implements Runnable
{
  final PaymentJoy$21 parent;
  private final Activity act;
  private final String callback;

  PaymentJoy$21$1(PaymentJoy$21 parent, Activity act, String callback)
  {
    this.parent = parent;
    this.act = act;
    this.callback = callback;
  }

  @Override
  public void run()
  {
    // Any Throwable from the billing SDK is only logged. No exit happens then and the game keeps
    // running.
    try
    {
      FALog.i("GameInterface=11 ");
      // initializeApp runs only when isCMinit is false, so GameInterface.exit always has an
      // initialized SDK.
      if (!PaymentJoy.isCMinit)
      {
        FALog.i("exit init cm");
        GameInterface.initializeApp(PaymentJoy.mActivity);
      }
      GameInterface.exit(PaymentJoy.mActivity, new PaymentJoy$21$1$1(this, this.act, this.callback));
    }
    catch (Throwable e)
    {
      FALog.i("GameInterface=22 ");
      e.printStackTrace();
    }
  }
}
