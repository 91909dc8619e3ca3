/*
 * Builds a two-button review prompt that reports the user's choice to a CheckTipsListener as 0 or
 * 1. Closing it any other way, such as with the back key, reports nothing.
 */
package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.obtalor.gamecenter.sdk.offline.listener.CheckTipsListener;

/** Asks for a review: "去评价" answers 0 (rate in the market), "吐槽一下" answers 1 (complain). */
public class NewTksSupporDialog extends AlertDialog {

	public NewTksSupporDialog(Context context, final CheckTipsListener listener) {
		super(context);
		setTitle("喜欢这款游戏吗？");
		setMessage("如果您喜欢这款游戏，请给我们一个好评吧！有不满意的地方也欢迎吐槽。");
		setButton(BUTTON_POSITIVE, "去评价", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The listener is called without a null check, so callers must always pass one.
				listener.onResult(0);
			}
		});
		setButton(BUTTON_NEGATIVE, "吐槽一下", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onResult(1);
			}
		});
	}
}
