/*
 * Adapts the channel-platform hooks to GameCenterSDK. Construction initializes the SDK once a
 * context exists. Certification asks the SDK for verified info and turns its age string into the
 * JSON that CertifiactionModule parses. Exit maps the SDK's success or failure onto EXIT_NOW or
 * EXIT_CANCEL. PlatformAdapter.build creates it for the name "oppo".
 */
package com.obtalor.PaymentSdkV2.model;

import android.app.Activity;
import android.content.Context;

import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.ApiCallback;
import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.PaymentJoy;
import com.obtalor.certification.listener.CertificationCallback;

/**
 * The OPPO platform: certification and exit through OPPO's GameCenterSDK.
 */
public class Oppounity extends PlatformAdapter
{
  /** Exit answer when the player cancels OPPO's exit (PaymentJoy ignores it). */
  public static final int EXIT_CANCEL = 102;

  /**
   * Overwritten from PaymentJoy.mActivity at each construction, so it is null when the adapter is
   * built before that activity is set.
   */
  public static Activity mActivity;

  public Oppounity()
  {
    mActivity = PaymentJoy.mActivity;
    // context() falls back to Global.gameContext, so init is skipped only when neither is set, and
    // nothing here tries it again later.
    Context ctx = context();
    if (ctx != null)
      GameCenterSDK.init(ctx);
  }

  @Override
  public boolean hasChannelCertification()
  {
    return true;
  }

  /** Answers OnSuccess("{\"age\":N}") for a verified player, else onFail(reason). */
  @Override
  public void showChannelCertification(final CertificationCallback callback)
  {
    GameCenterSDK.getInstance().doGetVerifiedInfo(new ApiCallback()
    {
      @Override
      public void onSuccess(String age)
      {
        // The age string is parsed to an int and written back, so "18" becomes {"age":18}, which
        // optInt("age") in CertifiactionModule then reads.
        callback.OnSuccess("{\"age\":" + Integer.parseInt(age) + "}");
      }

      @Override
      public void onFailure(String msg, int code)
      {
        FALog.i("oppo verified info failed " + code + "|" + msg);
        callback.onFail(msg);
      }
    });
  }

  /** OPPO's exit, asked on the UI thread like PlatformAdapter.exit. */
  @Override
  public void exit(final Activity activity, final PaymentCallback callback)
  {
    activity.runOnUiThread(new Runnable()
    {
      @Override
      public void run()
      {
        // Both outcomes reach callback: onSuccess means the exit went ahead (EXIT_NOW) and
        // onFailure gives EXIT_CANCEL.
        GameCenterSDK.getInstance().onExit(activity, new ApiCallback()
        {
          @Override
          public void onSuccess(String msg)
          {
            callback.onCallback(EXIT_NOW, msg, "");
          }

          @Override
          public void onFailure(String msg, int code)
          {
            callback.onCallback(EXIT_CANCEL, msg, "");
          }
        });
      }
    });
  }
}
