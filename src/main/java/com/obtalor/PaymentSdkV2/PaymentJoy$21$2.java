package com.obtalor.PaymentSdkV2;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.obtalor.gamecenter.sdk.offline.api.SingleAPI;

class PaymentJoy$21$2
  implements DialogInterface.OnClickListener
{
  final PaymentJoy$21 parent;
  private final String callback;
  private final Activity act;

  PaymentJoy$21$2(PaymentJoy$21 parent, String callback, Activity act)
  {
    this.parent = parent;
    this.callback = callback;
    this.act = act;
  }

  /**
   * Positive button of the confirm dialog. It notifies Unity, when a callback name is given, and
   * then ends the process.
   */
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    if (!TextUtils.isEmpty(this.callback))
      SingleAPI.sendMessageToUnity(this.callback, "1");
    this.act.finish();
    System.exit(0);
  }
}
