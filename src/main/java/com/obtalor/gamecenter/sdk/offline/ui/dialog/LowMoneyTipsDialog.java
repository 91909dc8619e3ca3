/*
 * Builds a one-button tip dialog whose text depends on the type code, and reports the tap to an
 * optional CheckTipsListener. The constructor only sets up the dialog; the caller still has to
 * show it.
 */
package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.obtalor.gamecenter.sdk.offline.listener.CheckTipsListener;

/** A tip: type 1 is the low-memory tip; any other type shows msg. "确定" answers 1. */
public class LowMoneyTipsDialog extends AlertDialog {
	public static final String MEMORY_TIP = "手机内存不足，游戏运行时可能出现卡顿或闪退，建议关闭其他应用后再进行游戏。";

	public LowMoneyTipsDialog(Context context, int type, String msg, final CheckTipsListener listener) {
		super(context);
		setTitle("温馨提示");
		// Only type 1 selects the fixed memory text. For any other type, msg is shown exactly as
		// passed.
		setMessage(type == 1 ? MEMORY_TIP : msg);
		setButton(BUTTON_POSITIVE, "确定", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// A null listener is allowed; the button then only closes the dialog.
				if (listener != null)
					listener.onResult(1);
			}
		});
	}
}
