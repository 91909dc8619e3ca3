/*
 * The base of channel managers. show and showBanner fail at once: show calls the listener with
 * false, and showBanner calls OnFail with Banner's value 4. The ad-click param is static, and the
 * no-argument initAdClickPlug reuses the last param given, which starts empty.
 */
package com.games.gp.sdks.ad.channel;

import android.app.Activity;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.inf.AdResultCallback;
import com.games.gp.sdks.ad.models.PushType;

/**
 * An ad network. This base has no ads: every show fails. Channel managers override show and
 * showBanner, and give a static getInstance().
 */
public class BaseChannel {

	public interface ShowListener {
		void onResult(boolean success);
	}

	private static String adClickParam = "";

	/** Hook for an ad-click plug-in; none is bundled, so it only keeps the param. */
	public static void initAdClickPlug() {
		initAdClickPlug(adClickParam);
	}

	public static void initAdClickPlug(String param) {
		// A null param is stored as empty, so the no-argument form never passes null on.
		adClickParam = param == null ? "" : param;
		Logger.i("initAdClickPlug(" + adClickParam + "): no ad-click plug-in");
	}

	/** Shows one ad of the type; reports once, on the main thread, through listener. */
	public void show(Activity activity, PushType type, ShowListener listener) {
		Logger.i(getClass().getSimpleName() + " has no " + type);
		// This reports synchronously on the caller's thread, so the listener has already run when
		// show returns.
		listener.onResult(false);
	}

	public void showBanner(int adtype, int pos, boolean bottom, AdResultCallback callback) {
		Logger.i(getClass().getSimpleName() + " has no banner");
		if (callback != null) {
			callback.OnFail(PushType.Banner.value);
		}
	}
}
