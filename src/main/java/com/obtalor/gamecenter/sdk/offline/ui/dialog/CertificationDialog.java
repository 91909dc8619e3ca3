/*
 * Wraps RealNameDialog, maps its name/ID-card result onto CheckTipsListener, and stores the ID
 * card number on success.
 */
package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import android.content.Context;

import com.obtalor.certification.dialog.RealNameDialog;
import com.obtalor.certification.listener.Action2;
import com.obtalor.gamecenter.sdk.offline.listener.CheckTipsListener;
import com.obtalor.gamecenter.sdk.offline.utils.SharedPreferencesDataManager;

/**
 * The real-name form (name + ID card number). Mode 2 cannot be closed without certifying; any
 * other mode can. A valid form stores the ID card number and answers 1; closing answers 0.
 */
public class CertificationDialog {
	private final RealNameDialog dialog;

	/** msg: not shown by the form (every caller passes ""). listener may be null. */
	public CertificationDialog(Context context, int mode, String msg, final CheckTipsListener listener) {
		// Mode 2 passes false and any other mode passes true; for example, mode 1 gives true.
		dialog = new RealNameDialog(context, mode != 2, new Action2<String, String>() {
			@Override
			public void onResult(String name, String idCard) {
				// Any non-null idCard counts as certified, even an empty one; only null counts as
				// closed.
				boolean certified = idCard != null;
				if (certified)
					SharedPreferencesDataManager.setUserIDCard(idCard);
				if (listener != null)
					listener.onResult(certified ? 1 : 0);
			}
		});
	}

	public void show() {
		dialog.show();
	}
}
