/*
 * Sends one JSON POST and returns the reply body, filling in the SDK's identity fields first.
 * postJSON copies the caller's object, adds appId, channelId and uid only where they are missing,
 * and writes the result as UTF-8. Any status other than 200 becomes an IOException. The call
 * blocks on connecting and again on reading, so on Android it must run off the main thread, for
 * example on ThreadPool.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpClientUtil {
	/**
	 * 15 seconds, applied separately to connecting and to reading, so one call can wait up to
	 * about 30 seconds.
	 */
	private static final int TIMEOUT = 15000;

	/**
	 * POSTs data as JSON, with "appId", "channelId" and (when logged in) "uid" added where absent,
	 * and returns the reply text.
	 */
	public static String postJSON(String url, JSONObject data) throws IOException {
		JSONObject body;
		try {
			// Copying through toString leaves the caller's object unchanged when fields are added;
			// null data sends only the added fields.
			body = data == null ? new JSONObject() : new JSONObject(data.toString());
			if (!body.has("appId")) body.put("appId", Global.appId);
			if (!body.has("channelId")) body.put("channelId", SdkAPI.getChannelId());
			// uid is added only while an account is logged in; otherwise the body has no uid key
			// at all.
			if (!body.has("uid") && Global.curAccount != null) body.put("uid", Global.curAccount.getUid());
		} catch (JSONException e) {
			// A JSON error is rethrown as IOException so that callers handle a single exception
			// type.
			throw new IOException(e);
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " from " + url);
			}
			// The finally block disconnects even when the status check or the read throws.
			return com.obtalor.gamecenter.sdk.offline.net.FJFile.read(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}
}
