/*
 * Posts an empty JSON object to one of two real-name reward endpoints and returns the raw reply
 * text.
 */
package com.obtalor.gamecenter.sdk.offline.net;

import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Log;

import org.json.JSONObject;

public class CertificationNet extends BaseNet {

	public String checkRealNameIsGetReward() {
		JSONObject data = new JSONObject();
		// Stays "" when the post throws, so callers must treat an empty string as a failed
		// request.
		String result = "";
		try {
			result = HttpClientUtil.postJSON("http://real.sdkservice.example/auth/getReceiveRecord", data);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return result;
	}

	public String getRealNameReward() {
		JSONObject data = new JSONObject();
		String result = "";
		try {
			result = HttpClientUtil.postJSON("http://real.sdkservice.example/auth/addReceiveRecord", data);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return result;
	}
}
