// Stand-in for the thumbsup promotion SDK (com.ltsdk.thumbsup), which is not packaged here. It keeps
// the Init parameters and shows its promotion task as a plain dialog.
package com.ltsdk.thumbsup;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.HashMap;

public class SDK {
	private static Context context;
	private static HashMap<String, String> params;

	public static void Init(Context ctx, HashMap<String, String> map) {
		context = ctx;
		params = map;
	}

	/** A task is on offer once the SDK is initialised. */
	public static boolean HaveTask() {
		return context != null;
	}

	/** Confirmed -> OnSuccess(1); closed, or not initialised -> Onfail(). */
	public static void Open(final SdkCallBackR callback) {
		if (context == null) {
			callback.Onfail();
			return;
		}
		final boolean[] answered = new boolean[1];
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle("推广任务")
				.setMessage("游戏 " + params.get("gameId") + " 的推广任务：完成后可领取奖励。")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						answered[0] = true;
						callback.OnSuccess(1);
					}
				}).setNegativeButton("关闭", null).create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				if (!answered[0])
					callback.Onfail();
			}
		});
		dialog.show();
	}
}
