/*
 * Passes every argument straight to CertificationDialog, so it builds and behaves exactly as that
 * dialog does.
 */
package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import android.content.Context;

import com.obtalor.gamecenter.sdk.offline.listener.CheckTipsListener;

/** The newer entry to the same real-name form as CertificationDialog (see there). */
public class NewCertificationDialog extends CertificationDialog {

	public NewCertificationDialog(Context context, int mode, String msg, CheckTipsListener listener) {
		super(context, mode, msg, listener);
	}
}
