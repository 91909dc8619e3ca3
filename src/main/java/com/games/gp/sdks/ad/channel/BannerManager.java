/*
 * Holds one banner view in a static field. Setting a new banner detaches the old one from its
 * parent. Hiding either only makes the banner GONE or also detaches and forgets it. The height is
 * read from the layout params, so a WRAP_CONTENT or MATCH_PARENT banner reports those negative
 * constants.
 */
package com.games.gp.sdks.ad.channel;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

/** Keeps the banner view a channel put on screen. */
public class BannerManager {
	private static View mBanner;

	/** Called on the main thread; a previous banner is removed. */
	public static void setBannerView(View view) {
		removeView(mBanner);
		mBanner = view;
	}

	private static void removeView(View view) {
		// A view with no parent, or with a parent that is not a ViewGroup, is left as it is.
		if (view != null && view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}

	/** Hides the banner (on the main thread); destroy also removes it. */
	public static void HideBanner(final boolean destroy) {
		// Hiding is posted so that callers on any thread can use it. mBanner is read when the post
		// runs, so a banner set in between is the one hidden.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (mBanner == null) {
					return;
				}
				mBanner.setVisibility(View.GONE);
				if (destroy) {
					setBannerView(null);
				}
			}
		});
	}

	/** The shown banner's height in px, 0 when none is shown. */
	public static int getBannerViewHight() {
		View view = mBanner;
		return view == null || view.getVisibility() != View.VISIBLE ? 0 : view.getLayoutParams().height;
	}
}
