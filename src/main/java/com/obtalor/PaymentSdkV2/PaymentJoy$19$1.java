package com.obtalor.PaymentSdkV2;

import android.app.Activity;

import cn.cmgame.billing.api.GameInterface;

class PaymentJoy$19$1
  implements Runnable
{
  final PaymentJoy$19 parent;
  private final String callback;
  private final Activity act;

  PaymentJoy$19$1(PaymentJoy$19 parent, String callback, Activity act)
  {
    this.parent = parent;
    this.callback = callback;
    this.act = act;
  }

  @Override
  public void run()
  {
    if (!PaymentJoy.isCMinit)
      GameInterface.initializeApp(PaymentJoy.mActivity);
    GameInterface.exit(PaymentJoy.mActivity, new PaymentJoy$19$1$1(this, this.callback, this.act));
  }
}
