package com.obtalor.PaymentSdkV2;

import android.app.Activity;
import android.text.TextUtils;

import cn.cmgame.billing.api.GameInterface;

import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.api.SingleAPI;

class PaymentJoy$21$1$1
  implements GameInterface.GameExitCallback
{
  final PaymentJoy$21$1 parent;
  private final Activity act;
  private final String callback;

  PaymentJoy$21$1$1(PaymentJoy$21$1 parent, Activity act, String callback)
  {
    this.parent = parent;
    this.act = act;
    this.callback = callback;
  }

  public void onCancelExit()
  {
  }

  public void onConfirmExit()
  {
    try
    {
      Class.forName("com.obtalor.gamecenter.sdk.offline.api.SdkAPI");
      SdkAPI.addOnlineLog();
    }
    catch (Throwable e)
    {
      e.printStackTrace();
      if (!TextUtils.isEmpty(this.callback))
        SingleAPI.sendMessageToUnity(this.callback, "1");
      this.act.finish();
      System.exit(0);
    }
    FALog.i("exit 3");
    FALog.i("exit 7");
    // Unity hears "1" whether or not the log was sent.
    if (!TextUtils.isEmpty(this.callback))
      SingleAPI.sendMessageToUnity(this.callback, "1");
    this.act.finish();
    System.exit(0);
    FALog.i("exit 8");
  }
}
