/*
 * Bridges to an optional payment-SDK PlatformAdapter to ask whether the channel supplies its own
 * certification and anti-addiction, and hands those flows to it. The two check methods probe for
 * the adapter class by name and catch any Throwable, so they return false when the class or the
 * adapter is absent. The show and do methods call the adapter directly. All four methods share one
 * adapter that is built lazily and cached.
 */
package com.obtalor.certification.biz;

import com.obtalor.PaymentSdkV2.model.PlatformAdapter;
import com.obtalor.certification.listener.CertificationCallback;
import com.obtalor.certification.log.Clog;

import java.util.List;

public class PlatChecker
{
  private static PlatformAdapter mAdapter;

  public static boolean checkHasChannelCertification()
  {
    boolean has = false;
    try {
      // If the class cannot be loaded, Class.forName throws and the catch leaves has false.
      Class.forName("com.obtalor.PaymentSdkV2.model.PlatformAdapter");
	             Clog.i("1111");
      PlatformAdapter adapter = getPayAdapter();
	             Clog.i("222");
      if (adapter != null) {
	             Clog.i("333");
        has = adapter.hasChannelCertification();
      }
    } catch (Throwable e) {
      e.printStackTrace();
	             Clog.i("4444");
    }
    return has;
  }

  public static void showChannelCertification(CertificationCallback callback) {
    PlatformAdapter adapter = getPayAdapter();
    if (adapter != null) {
      adapter.showChannelCertification(callback);
    }
  }

  public static boolean checkHasChannelPreventAddition() {
    boolean has = false;
    try {
      Class.forName("com.obtalor.PaymentSdkV2.model.PlatformAdapter");
      PlatformAdapter adapter = getPayAdapter();
      if (adapter != null) {
        has = adapter.hasChannelPreventAddition();
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
    return has;
  }

  public static void doChannelPreventAddition(String userName, boolean isGuest,
      int age) {
    PlatformAdapter adapter = getPayAdapter();
    if (adapter != null)
      adapter.doPreventAdditionLogic(isGuest, userName, age);
  }

  private static PlatformAdapter getPayAdapter()
  {
    if (mAdapter != null) {
      return mAdapter;
    }
    // Only the first listed platform is used. A null or empty list returns null without caching
    // anything, so the next call tries again.
    List<String> platforms = PlatformAdapter.getChannelPlatform();
    if ((platforms == null) || (platforms.size() == 0))
    {
      return null;
    }
    mAdapter = PlatformAdapter.build(platforms.get(0));
    return mAdapter;
  }
}
