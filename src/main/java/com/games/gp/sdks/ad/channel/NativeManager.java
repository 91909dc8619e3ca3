/*
 * Keeps one dialog at a time. HideNative clears the field before dismissing, so a second call, or
 * a call with nothing set, does nothing.
 */
package com.games.gp.sdks.ad.channel;

import android.content.DialogInterface;

/** Keeps the native ad a channel shows, so the game can hide it. */
public class NativeManager {
	private static DialogInterface mNative;

	public static void setNativeView(DialogInterface view) {
		mNative = view;
	}

	public static void HideNative() {
		DialogInterface view = mNative;
		mNative = null;
		if (view != null) {
			view.dismiss();
		}
	}
}
