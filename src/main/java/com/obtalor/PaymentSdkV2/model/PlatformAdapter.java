/*
 * Base channel-platform adapter and its factory. getChannelPlatform reads the comma list from
 * meta-data, build turns one name into an adapter, and the instance hooks answer as if the channel
 * had nothing of its own. The static helpers share context(), which prefers PaymentJoy.mActivity
 * over Global.gameContext. initLogo runs as the splash step and sets PaymentJoy.exitsec and
 * isCMinit before the game starts.
 */
package com.obtalor.PaymentSdkV2.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.cmgame.billing.api.GameInterface;

import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.PaymentJoy;
import com.obtalor.certification.listener.CertificationCallback;
import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * A channel platform (meta-data "channelPlatform"). This base is the platform without an SDK of
 * its own: no channel certification or anti-addiction, and exit asks the game's own dialog (103).
 */
public class PlatformAdapter
{
  /** Exit answers: exit now, or ask the player with the game's dialog. */
  public static final int EXIT_NOW = 100;
  public static final int EXIT_ASK = 103;

  protected static Context context()
  {
    // Can still return null when both are unset, which is why callers check the result.
    return PaymentJoy.mActivity != null ? PaymentJoy.mActivity : Global.gameContext;
  }

  /** The platform names the game's config lists, in order; empty when none. */
  public static List<String> getChannelPlatform()
  {
    List<String> names = new ArrayList<String>();
    Context ctx = context();
    if (ctx == null)
      return names;
    // Each entry is trimmed and blank entries are dropped, so " oppo, ,vivo" gives [oppo, vivo].
    for (String name : Utils.getMetaData(ctx, "channelPlatform").split(","))
    {
      if (name.trim().length() > 0)
        names.add(name.trim());
    }
    return names;
  }

  public static PlatformAdapter build(String name)
  {
    FALog.i("build platform " + name);
    // Matching ignores case and surrounding spaces, and a null name counts as empty. Any other
    // name gets the base adapter rather than an error.
    if ("oppo".equalsIgnoreCase(name == null ? "" : name.trim()))
      return new Oppounity();
    return new PlatformAdapter();
  }

  /**
   * Splash step: China Mobile's init when exitsec is "CM_logo", then the game's main activity
   * (meta-data "mainActivity") starts, with the launch intent's extras, and the splash finishes.
   */
  public static void initLogo(Activity activity)
  {
    PaymentJoy.exitsec = Utils.getMetaData(activity, "exitsec");
    // exitsec is stored on PaymentJoy before the check, so later code sees it whatever its value.
    if (PaymentJoy.exitsec.equals("CM_logo"))
    {
      GameInterface.initializeApp(activity);
      PaymentJoy.isCMinit = true;
    }
    String main = Utils.getMetaData(activity, "mainActivity");
    FALog.i("initLogo exitsec=" + PaymentJoy.exitsec + " main=" + main);
    // Extras are copied from the splash's own intent so the main activity gets the same launch
    // arguments. Finishing the splash means back does not return to it.
    activity.startActivity(new Intent().setClassName(activity, main).putExtras(activity.getIntent()));
    activity.finish();
  }

  public boolean hasChannelCertification()
  {
    return false;
  }

  public void showChannelCertification(CertificationCallback callback)
  {
    // Answers synchronously on the calling thread, with no SDK call.
    callback.onFail("no channel certification");
  }

  public boolean hasChannelPreventAddition()
  {
    return false;
  }

  public void doPreventAdditionLogic(boolean isGuest, String userName, int age)
  {
    FALog.i("no channel anti-addiction for " + userName);
  }

  public void exit(Activity activity, final PaymentCallback callback)
  {
    activity.runOnUiThread(new Runnable()
    {
      @Override
      public void run()
      {
        // Posting keeps the answer on the UI thread, the same thread as Oppounity.exit, whose SDK
        // call also runs there.
        callback.onCallback(EXIT_ASK, "no channel exit", "");
      }
    });
  }
}
