/*
 * Shows the agreement text with accept and refuse buttons and reports the choice through
 * CheckTipsListener. The refuse handler is swapped in from onShow because getButton returns the
 * button only after the dialog has been shown.
 */
package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.obtalor.gamecenter.sdk.offline.listener.CheckTipsListener;
import com.obtalor.gamecenter.sdk.offline.utils.SharedPreferencesDataManager;

/**
 * The user agreement. It stays until accepted: "同意" stores the agreement and answers 1;
 * "拒绝" answers 0 and keeps the dialog. Back and touches outside do nothing.
 */
public class AgreementDialog extends AlertDialog {
	private static final String TEXT = "欢迎来到本游戏！在使用本游戏前，请您仔细阅读《用户协议》和《隐私政策》。"
			+ "我们会按照协议收集和使用必要的信息，保护您的个人信息安全。"
			+ "点击“同意”即表示您已阅读并同意上述协议的全部内容。";

	public AgreementDialog(Context context, final CheckTipsListener listener) {
		super(context);
		setTitle("用户协议");
		setMessage(TEXT);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		// The default button handling closes the dialog after this runs, and the agreement is
		// stored before the listener hears 1.
		setButton(BUTTON_POSITIVE, "同意", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				SharedPreferencesDataManager.setAgreementResult(true);
				if (listener != null)
					listener.onResult(1);
			}
		});
		// Passing null here only creates the button; its real click handler is set in onShow.
		setButton(BUTTON_NEGATIVE, "拒绝", (OnClickListener) null);
		setOnShowListener(new OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				// Replaces the button's default click, which would close the dialog.
				getButton(BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Toast.makeText(getContext(), "需同意用户协议后才能进入游戏", Toast.LENGTH_SHORT).show();
						// Each refusal tap answers 0 again, so the listener may hear 0 several
						// times before a 1.
						if (listener != null)
							listener.onResult(0);
					}
				});
			}
		});
	}
}
