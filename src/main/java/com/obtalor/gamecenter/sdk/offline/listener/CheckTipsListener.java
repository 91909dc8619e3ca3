/*
 * Callback for dialog outcomes; the dialogs shown pass 1 on acceptance and 0 otherwise.
 */
package com.obtalor.gamecenter.sdk.offline.listener;

public interface CheckTipsListener {
	void onResult(int means);
}
