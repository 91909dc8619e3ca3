package com.obtalor.PaymentSdkV2;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.api.SingleAPI;

class PaymentJoy$21 extends PaymentCallback
{
  private final String callback;
  private final Activity act;

  PaymentJoy$21(String callback, Activity act)
  {
    super();
    this.callback = callback;
    this.act = act;
  }

  @Override
  public void onCallback(int code, String msg, String json)
  {
    FALog.i(code + "|" + msg);
    // 100 exits at once, 103 asks first with a dialog, and every other code is ignored.
    switch (code)
    {
    case 100:
      if (PaymentJoy.exitsec.equals("CM_logo"))
      {
        // The break stops the direct exit below from also running while the UI-thread flow is
        // pending.
        PaymentJoy.mActivity.runOnUiThread(new PaymentJoy$21$1(this, this.act, this.callback));
        break;
      }
      try
      {
        Class.forName("com.obtalor.gamecenter.sdk.offline.api.SdkAPI");
        FALog.i("exit 1");
        SdkAPI.addOnlineLog();
        FALog.i("exit 2");
      }
      catch (Throwable e)
      {
        e.printStackTrace();
      }
      if (!TextUtils.isEmpty(this.callback))
        SingleAPI.sendMessageToUnity(this.callback, "1");
      this.act.finish();
      System.exit(0);
      break;
    case 103:
      // Not cancelable, and touches outside are ignored below, so only one of the two buttons can
      // close the dialog.
      AlertDialog alertDialog = new AlertDialog.Builder(this.act).setCancelable(false).setTitle("退出").setMessage("是否确定退出？").setPositiveButton("确定", new PaymentJoy$21$2(this, this.callback, this.act)).setNegativeButton("返回", new PaymentJoy$21$3(this)).create();
      alertDialog.setCanceledOnTouchOutside(false);
      alertDialog.show();
      break;
    default:
      break;
    }
  }
}
