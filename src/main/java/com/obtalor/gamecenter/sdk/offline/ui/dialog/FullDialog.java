/*
 * Builds a full-screen dialog with a close button above a JavaScript-enabled WebView, which loads
 * fullPageUrl from the current Global.activityList.
 */
package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.webkit.WebView;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.utils.Log;

import org.json.JSONObject;

/** The full-screen page: a WebView of the activity data's "fullPageUrl", with a close button. */
public class FullDialog extends Dialog {

	public FullDialog(Context context) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		String url = "";
		try {
			// If activityList cannot be parsed, the error is logged and url keeps its starting
			// value. optString likewise returns an empty string when the key is missing.
			url = new JSONObject(Global.activityList).optString("fullPageUrl");
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		Button close = new Button(context);
		close.setText("关闭");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		WebView webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(close, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// A height of 0 with weight 1 makes the WebView take all the height left below the button.
		layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(layout);
	}
}
