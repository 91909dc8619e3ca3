/*
 * Shows a ranking web page inside a dialog. The page is loaded by a POST whose "list" field
 * carries the package names, first Base64-encoded by EncryptUtil and then URL-encoded.
 */
package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.webkit.WebView;

import com.obtalor.gamecenter.sdk.offline.utils.EncryptUtil;
import com.obtalor.gamecenter.sdk.offline.utils.UrlUtils;

import java.net.URLEncoder;

/** The rank page of the given package list (POSTed as "list", encoded like oldRank's). */
public class RankListDialog extends AlertDialog {
	static final String URL = "http://games.example:8100/bear/index.php?m=Top";

	public RankListDialog(Context context, String packageNames) {
		super(context);
		WebView webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		try {
			// URL-encoding is needed because Base64 output can contain '+', '/' and '='. In a form
			// body, an unencoded '+' would be read back as a space.
			String body = "list=" + URLEncoder.encode(EncryptUtil.encrypt(packageNames), "UTF-8");
			webView.postUrl(UrlUtils.getInstance().getUrlConfig(URL), body.getBytes("UTF-8"));
		} catch (Exception e) {
			// On failure the web view stays blank, but the dialog is still built and can be shown.
			e.printStackTrace();
		}
		setTitle("排行榜");
		setView(webView);
		setButton(BUTTON_NEGATIVE, "返回", (OnClickListener) null);
	}
}
