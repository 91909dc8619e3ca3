/*
 * Bridges native code to Unity and shows web pages. Both sendMessageToUnity overloads log the call
 * and pass it to UnityPlayer.UnitySendMessage; the short overload always targets the method
 * "OnResult". showWebViewByDialog may be called from any thread: it hands its work to the main
 * looper, which builds the form body, creates a full-screen dialog holding a WebView, and posts
 * the body to the url.
 */
package com.obtalor.gamecenter.sdk.offline.api;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.unity3d.player.UnityPlayer;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class SingleAPI {
	public static void sendMessageToUnity(String obj, String msg) {
		// For example ("Sdk", "ok") becomes Sdk.OnResult("ok") on the Unity side.
		sendMessageToUnity(obj, "OnResult", msg);
	}

	public static void sendMessageToUnity(String obj, String method, String msg) {
		Log.i("SdkAPI", "UnitySendMessage " + obj + "." + method + "(" + msg + ")");
		UnityPlayer.UnitySendMessage(obj, method, msg);
	}

	/** Shows, on the main thread, a dialog whose WebView POSTs params (url-encoded) to url. */
	public static void showWebViewByDialog(final String url, final HashMap<String, String> params) {
		// Views must be created on the UI thread, so the work is posted instead of run here, and
		// the method returns before the dialog exists.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					StringBuilder body = new StringBuilder();
					if (params != null) {
						for (Map.Entry<String, String> e : params.entrySet()) {
							// HashMap order is not fixed, so the order of pairs in the body can
							// change between runs. A null value is sent as the text "null", and
							// {"a":"1 2"} becomes "a=1+2".
							if (body.length() > 0) body.append('&');
							body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
									.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
						}
					}
					Dialog dialog = new Dialog(Global.gameContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
					WebView webView = new WebView(Global.gameContext);
					webView.getSettings().setJavaScriptEnabled(true);
					// Without a client, following a link would leave the WebView and open an
					// outside browser.
					webView.setWebViewClient(new WebViewClient());
					dialog.setContentView(webView, new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
					webView.postUrl(url, body.toString().getBytes(StandardCharsets.UTF_8));
					dialog.show();
				} catch (Exception e) {
					// Any failure is only logged and no dialog appears, including an encoding
					// error or a bad Global.gameContext.
					Log.printStackTrace(e);
				}
			}
		});
	}
}
