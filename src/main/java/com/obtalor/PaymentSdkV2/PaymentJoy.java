/*
 * Handles exiting the game through one of three paths, chosen in this order: the first channel
 * platform from PlatformAdapter, then GameInterface's exit flow when exitsec is CM_logo, then a
 * local confirm dialog. Every confirmed path ends the same way: it tries the online log where that
 * path has one, tells Unity "1" if a callback name was given, finishes the activity and calls
 * System.exit(0). exitGame sets mActivity and exitsec, and the nested listeners and runnables read
 * them later, so exitGame has to run first. isCMinit decides whether GameInterface is initialised
 * before its exit, and isopennet is cleared once it has been acted on.
 */
package com.obtalor.PaymentSdkV2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import cn.cmgame.billing.api.GameInterface;

import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.model.PlatformAdapter;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.api.SingleAPI;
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
    // This is set before any branch because ExitConfirmListener, CmExit and PlatformCmExit reach
    // the activity through this static field rather than their own.
    mActivity = activity;
    // It is read again on every call, so a later exitGame replaces the value that every pending
    // listener compares.
    exitsec = Utils.getMetaData(activity, "exitsec");
    FALog.i("exitGame exitsec=" + exitsec);
    // The platform's exit comes first; PlatformExitCallback hands its exit on to China Mobile's
    // for CM_logo
    List<String> platforms = PlatformAdapter.getChannelPlatform();
    // An empty list skips the platform path. Only the first platform is used, and its callback
    // decides what happens next; exitGame shows no dialog of its own on that path.
    if (!platforms.isEmpty())
    {
      PlatformAdapter.build(platforms.get(0)).exit(activity, new PlatformExitCallback(callbackName, activity));
      return;
    }
    if (exitsec.equals("CM_logo"))
    {
      // ExitConfirmListener hands a CM_logo exit to GameInterface's exit flow
      new ExitConfirmListener(callbackName, activity).onClick(null, DialogInterface.BUTTON_POSITIVE);
      return;
    }
    // exitGame may be called from any thread, so the dialog is built and shown on the UI thread.
    activity.runOnUiThread(new Runnable()
    {
      @Override
      public void run()
      {
        // The negative button has no listener, so it only closes the dialog and the game goes on.
        AlertDialog dialog = new AlertDialog.Builder(activity).setCancelable(false).setTitle("退出").setMessage("是否确定退出？").setPositiveButton("确定", new ExitConfirmListener(callbackName, activity)).setNegativeButton("返回", null).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
      }
    });
  }

  /**
   * The confirm action of the local dialog, also called directly for CM_logo. It keeps the
   * callback name and the activity it will finish.
   */
  private static class ExitConfirmListener
    implements DialogInterface.OnClickListener
  {
    private final String callback;
    private final Activity act;

    ExitConfirmListener(String callback, Activity act)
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
        PaymentJoy.mActivity.runOnUiThread(new CmExit(this.callback, this.act));
        return;
      }
      try
      {
        // Catching Throwable also covers the case where SdkAPI cannot be loaded, so a failing log
        // step never stops the exit.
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
      // The process ends here, so no code after onClick runs.
      this.act.finish();
      System.exit(0);
    }
  }

  /**
   * A Runnable posted to the UI thread that starts GameInterface's exit, initialising
   * GameInterface first while isCMinit is false.
   */
  private static class CmExit
    implements Runnable
  {
    private final String callback;
    private final Activity act;

    CmExit(String callback, Activity act)
    {
      this.callback = callback;
      this.act = act;
    }

    @Override
    public void run()
    {
      if (!PaymentJoy.isCMinit)
        GameInterface.initializeApp(PaymentJoy.mActivity);
      // GameInterface gets PaymentJoy.mActivity; act is only passed on so that the confirm
      // callback finishes it.
      GameInterface.exit(PaymentJoy.mActivity, new CmExitCallback(this.callback, this.act));
    }
  }

  /**
   * Receives GameInterface's answer; a confirm ends the process.
   */
  private static class CmExitCallback
    implements GameInterface.GameExitCallback
  {
    private final String callback;
    private final Activity act;

    CmExitCallback(String callback, Activity act)
    {
      this.callback = callback;
      this.act = act;
    }

    /**
     * Nothing happens on cancel, and the game keeps running.
     */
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

  /**
   * The platform's answer to its exit call. Its result code picks an immediate exit, a confirm
   * dialog, or nothing.
   */
  private static class PlatformExitCallback extends PaymentCallback
  {
    private final String callback;
    private final Activity act;

    PlatformExitCallback(String callback, Activity act)
    {
      this.callback = callback;
      this.act = act;
    }

    @Override
    public void onCallback(int code, String msg, String json)
    {
      // Code and message are logged before the code is acted on.
      FALog.i(code + "|" + msg);
      // EXIT_NOW exits at once, EXIT_ASK asks first with a dialog, and every other code is ignored.
      switch (code)
      {
      case PlatformAdapter.EXIT_NOW:
        if (PaymentJoy.exitsec.equals("CM_logo"))
        {
          // The break stops the direct exit below from also running while the UI-thread flow is
          // pending.
          PaymentJoy.mActivity.runOnUiThread(new PlatformCmExit(this.act, this.callback));
          break;
        }
        try
        {
          // The two log lines around addOnlineLog show in the log whether the call returned.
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
      // The dialog is built and shown on whatever thread the platform calls back on, unlike
      // exitGame's dialog, which goes through runOnUiThread.
      case PlatformAdapter.EXIT_ASK:
        // Not cancelable, and touches outside are ignored below, so only one of the two buttons can
        // close the dialog.
        AlertDialog alertDialog = new AlertDialog.Builder(this.act).setCancelable(false).setTitle("退出").setMessage("是否确定退出？").setPositiveButton("确定", new PlatformExitConfirmListener(this.callback, this.act)).setNegativeButton("返回", new PlatformExitCancelListener()).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        break;
      default:
        break;
      }
    }
  }

  /**
   * The UI-thread Runnable for EXIT_NOW with CM_logo. It takes the same steps as CmExit, but every
   * Throwable is caught.
   */
  private static class PlatformCmExit
    implements Runnable
  {
    private final Activity act;
    private final String callback;

    PlatformCmExit(Activity act, String callback)
    {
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
        GameInterface.exit(PaymentJoy.mActivity, new PlatformCmExitCallback(this.act, this.callback));
      }
      catch (Throwable e)
      {
        FALog.i("GameInterface=22 ");
        e.printStackTrace();
      }
    }
  }

  /**
   * The confirm callback after the platform and GameInterface flows. The online log is tried
   * first, and the success and failure paths both end the process in the same way.
   */
  private static class PlatformCmExitCallback
    implements GameInterface.GameExitCallback
  {
    private final Activity act;
    private final String callback;

    PlatformCmExitCallback(Activity act, String callback)
    {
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
        // When the log call throws, this catch notifies Unity and exits by itself, so the lines
        // after the catch run only when the log call returned.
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

  /**
   * The positive button of the platform's confirm dialog. Unlike ExitConfirmListener, it sends no
   * online log and does not check exitsec.
   */
  private static class PlatformExitConfirmListener
    implements DialogInterface.OnClickListener
  {
    private final String callback;
    private final Activity act;

    PlatformExitConfirmListener(String callback, Activity act)
    {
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

  /**
   * The negative button of the platform's confirm dialog.
   */
  private static class PlatformExitCancelListener
    implements DialogInterface.OnClickListener
  {
    /**
     * "返回" of the exit confirm dialog: closes the dialog, the game goes on.
     */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
      dialog.dismiss();
    }
  }
}
