/*
 * Collects free text from the player and sends it through PlaneBiz.commonMethod on a ThreadPool
 * thread, then reports the outcome to an optional listener.
 */
package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.biz.PlaneBiz;
import com.obtalor.gamecenter.sdk.offline.listener.CheckTipsListener;
import com.obtalor.gamecenter.sdk.offline.utils.ThreadPool;

/**
 * The player's complaint: the typed text goes to the server (PlaneBiz "complaint") off the main
 * thread and answers 1; "返回" or empty text answers 0. listener may be null.
 */
public class ComplaintDialog extends AlertDialog {

	/** type and msg: not used by the form (its one caller passes 2, ""). */
	public ComplaintDialog(Context context, int type, String msg, final CheckTipsListener listener) {
		super(context);
		final EditText input = new EditText(context);
		input.setHint("请输入您的意见或建议");
		input.setMinLines(3);
		setTitle("吐槽一下");
		setView(input);
		setButton(BUTTON_POSITIVE, "提交", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Trimming makes input of only spaces count as empty.
				final String text = input.getText().toString().trim();
				if (TextUtils.isEmpty(text)) {
					Toast.makeText(getContext(), "内容为空", Toast.LENGTH_SHORT).show();
					// The dialog still closes after this, since AlertDialog buttons dismiss once
					// their handler returns.
					answer(listener, 0);
					return;
				}
				// The network call runs off the main thread, and text is final so the Runnable can
				// capture it.
				ThreadPool.getThreadPool().execute(new Runnable() {
					@Override
					public void run() {
						PlaneBiz.getInstance().commonMethod("complaint", text, SdkAPI.getToken());
					}
				});
				// The thanks and the 1 come at once, before the request finishes, and its reply is
				// ignored, so a failed send still answers 1.
				Toast.makeText(getContext(), "感谢您的反馈", Toast.LENGTH_SHORT).show();
				answer(listener, 1);
			}
		});
		setButton(BUTTON_NEGATIVE, "返回", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				answer(listener, 0);
			}
		});
	}

	/**
	 * Both buttons share this, so the null check on the listener lives in one place.
	 */
	private static void answer(CheckTipsListener listener, int means) {
		if (listener != null)
			listener.onResult(means);
	}
}
