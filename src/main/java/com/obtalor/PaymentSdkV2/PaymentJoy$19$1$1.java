package com.obtalor.PaymentSdkV2;

import android.app.Activity;
import android.text.TextUtils;

import cn.cmgame.billing.api.GameInterface;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.api.SingleAPI;

class PaymentJoy$19$1$1
  implements GameInterface.GameExitCallback
{
  final PaymentJoy$19$1 parent;
  private final String callback;
  private final Activity act;

  PaymentJoy$19$1$1(PaymentJoy$19$1 parent, String callback, Activity act)
  {
    this.parent = parent;
    this.callback = callback;
    this.act = act;
  }

  public void onCancelExit()
  {
  }

  /**
   * Ends the process, so every step that must reach Unity or the log has to come before
   * System.exit.
   */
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
    }
    // An empty callback name skips the Unity notice but still exits.
    if (!TextUtils.isEmpty(this.callback))
      SingleAPI.sendMessageToUnity(this.callback, "1");
    this.act.finish();
    System.exit(0);
  }
}
