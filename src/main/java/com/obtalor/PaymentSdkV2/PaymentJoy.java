package com.obtalor.PaymentSdkV2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.PaymentSdkV2.model.PlatformAdapter;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;

import java.util.List;

/**
 * The game's exit entry and the payment/platform state shared by the exit flow.
 */
public class PaymentJoy
{
  /** The game activity. */
  public static Activity mActivity;
  /** Meta-data "exitsec": "CM_logo" routes exit through China Mobile's GameInterface. */
  public static String exitsec = "";
  /** GameInterface already initialised. */
  public static boolean isCMinit;
  /** Mobile data was switched on by the SDK and is to be reset on exit. */
  public static boolean isopennet;

  /**
   * Best effort only: an app cannot switch mobile data itself, so the request is logged.
   */
  public static void setMobileData(boolean enabled)
  {
    FALog.i("setMobileData(" + enabled + "): not switchable by the app, left to the user");
  }

  /**
   * Exit asked by the game (from any thread): callbackName is the Unity object that hears "1"
   * before the process ends (empty: no notice).
   */
  public static void exitGame(final Activity activity, final String callbackName)
  {
    mActivity = activity;
    exitsec = Utils.getMetaData(activity, "exitsec");
    FALog.i("exitGame exitsec=" + exitsec);
    // The platform's exit comes first; PaymentJoy$21 hands its exit on to China Mobile's for CM_logo
    List<String> platforms = PlatformAdapter.getChannelPlatform();
    if (!platforms.isEmpty())
    {
      PlatformAdapter.build(platforms.get(0)).exit(activity, new PaymentJoy$21(callbackName, activity));
      return;
    }
    if (exitsec.equals("CM_logo"))
    {
      // PaymentJoy$19 hands a CM_logo exit to GameInterface's exit flow
      new PaymentJoy$19(callbackName, activity).onClick(null, DialogInterface.BUTTON_POSITIVE);
      return;
    }
    activity.runOnUiThread(new Runnable()
    {
      @Override
      public void run()
      {
        AlertDialog dialog = new AlertDialog.Builder(activity).setCancelable(false).setTitle("退出").setMessage("是否确定退出？").setPositiveButton("确定", new PaymentJoy$19(callbackName, activity)).setNegativeButton("返回", null).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
      }
    });
  }
}
