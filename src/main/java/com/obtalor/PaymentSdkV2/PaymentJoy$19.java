package com.obtalor.PaymentSdkV2;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.api.SingleAPI;

class PaymentJoy$19
  implements DialogInterface.OnClickListener
{
  private final String callback;
  private final Activity act;

  PaymentJoy$19(String callback, Activity act)
  {
    this.callback = callback;
    this.act = act;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // With the CM logo, exit goes through the China Mobile billing SDK's exit flow
    if (PaymentJoy.exitsec.equals("CM_logo"))
    {
      FALog.i(">> exitsec:" + PaymentJoy.exitsec);
      // Exit is handed to the UI thread here. This branch returns early and skips the mobile-data
      // reset below.
      PaymentJoy.mActivity.runOnUiThread(new PaymentJoy$19$1(this, this.callback, this.act));
      return;
    }
    try
    {
      Class.forName("com.obtalor.gamecenter.sdk.offline.api.SdkAPI");
      SdkAPI.addOnlineLog();
    }
    catch (Throwable e)
    {
      e.printStackTrace();
    }
    // Turns mobile data off only when isopennet is set, then clears the flag so it is not
    // repeated.
    if (PaymentJoy.isopennet)
    {
      PaymentJoy.setMobileData(false);
      PaymentJoy.isopennet = false;
    }
    // Unity is told before finish and System.exit, since nothing runs after the process ends.
    if (!TextUtils.isEmpty(this.callback))
      SingleAPI.sendMessageToUnity(this.callback, "1");
    this.act.finish();
    System.exit(0);
  }
}
