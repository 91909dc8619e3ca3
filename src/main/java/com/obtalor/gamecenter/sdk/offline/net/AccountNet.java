/*
 * Sends account requests as JSON through HttpClientUtil and turns each reply into a
 * Protocol<Account>. The head and the account body are both read from the same top-level reply
 * object, and the body is read only when head status is above 0. On a failed request or an
 * unreadable reply, postAccount builds a new Protocol, keeps it in the protocol field and returns
 * it; quickReg falls back on that field. updateUser returns the raw reply text instead.
 */
package com.obtalor.gamecenter.sdk.offline.net;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.models.Account;
import com.obtalor.gamecenter.sdk.offline.models.Protocol;
import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Log;

import org.json.JSONObject;

public class AccountNet extends BaseNet {
	private static final String PARAM_UID = "uid";
	private static final String PARAM_NICKNAME = "nickname";
	private static final String PARAM_USERNAME = "username";
	private static final String REG_TIME = "regTime";
	private static final String LOGIN_TYPE = "loginType";
	private static final String PARAM_TOKEN = "token";
	private static final String LOGIN_TIME = "time";
	private static final String PARAM_CHANNEL = "channel";
	private Protocol<Account> protocol = null;
	private static final String PARAM_ID = "id";

	public Protocol<Account> quickReg() {
		try {
			return postAccount("https://api.sdkservice.example/user/quickReg", null);
		} catch (Exception e) {
			Log.printStackTrace(e);
			protocol = new Protocol<Account>();
		}
		return protocol;
	}

	/**
	 * 登陆账户
	 * 
	 * @param username
	 * @return
	 */
	public Protocol<Account> login(String username) {
		Protocol<Account> json = null;

		try {
			JSONObject data = new JSONObject();
			data.put(PARAM_USERNAME, username);
			// Sends whatever Global.loginType holds at call time.
			data.put("loginType", Global.loginType);
			data.put(PARAM_CHANNEL, 1);

			json = postAccount("https://api.sdkservice.example/user/login", data);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return json;
	}

	private Protocol<Account> postAccount(String url, JSONObject data) {
		Protocol<Account> protocol = null;
		String result = null;
		try {
			result = HttpClientUtil.postJSON(url, data);
			JSONObject json = new JSONObject(result);
			if (json != null) {
				protocol = new Protocol<Account>();
				protocol.head = parseProtocolHead(json);
				// A status of 0 or below leaves body null, which AccountBiz treats as no account.
				if (protocol.head != null && protocol.head.status > 0) {
					protocol.body = parseAccountFromJson(json);
				}
			} else {
				protocol = this.protocol;
			}
		} catch (Exception e) {
			Log.printStackTrace(e);
			this.protocol = new Protocol<Account>();
			protocol = this.protocol;
		}
		return protocol;
	}

	private Account parseAccountFromJson(JSONObject json) {
		Account account = null;
		try {
			account = new Account();
			// A numeric id takes priority over uid; either one is stored as a string, so id 42
			// becomes "42".
			if (json.has(PARAM_ID)) {
				account.setUid(json.getInt(PARAM_ID) + "");
			} else if (json.has(PARAM_UID)) {
				account.setUid(json.getInt(PARAM_UID) + "");
			}
			if (json.has(PARAM_USERNAME)) {
				account.username = json.getString(PARAM_USERNAME);
			}
			if (json.has(PARAM_NICKNAME)) {
				account.nickname = json.getString(PARAM_NICKNAME);
			}
			if (json.has(PARAM_TOKEN)) {
				account.token = json.getString(PARAM_TOKEN);
			}

			// regTime and time are also copied into Global, so parsing updates shared state even
			// if the caller later discards the account.
			if (json.has(REG_TIME)) {
				account.regTime = json.optLong(REG_TIME, 0);
				Global.setRegTime(account.regTime);
			}
			if (json.has(LOGIN_TIME)) {
				account.loginTime = json.optLong(LOGIN_TIME, 0);
				Global.curTime = account.loginTime;
			}
			/**
			 * 1为开启防沉迷，0为关闭
			 * */
			boolean FCMcontrol = json.optInt("FCMcontrol", 1) == 1;
			// Missing flags fall back to Account's own defaults: an absent FCMcontrol reads as 1,
			// so openPreventAddiction is true, and an absent SMRZcontrol reads as 0, so
			// showcolsebutton is true.
			account.openPreventAddiction = FCMcontrol;
			/**
			 * 0为展示实名认证入口，1不展示实名认证入口
			 * */
			int SMRZcontrol = json.optInt("SMRZcontrol", 0);
			account.showcolsebutton = SMRZcontrol == 0;

			// An absent DLcontrol reads as 1 and maps to true; any other value maps to false.
			int tempDLcontrol = json.optInt("DLcontrol", 1);
			account.DLcontrol = tempDLcontrol == 1;
			account.guestTime = json.optInt("TouristTimecontrol", 60);
			account.SmsLoadControl = json.optInt("SmsLoadControl", 0);
			account.forceNetConnType = json.optInt("forceNetConnType", 0);
		} catch (Exception e) {
			Log.printStackTrace(e);
			account = null;
		}
		return account;
	}

	/**
	 * 修改用户昵称
	 * 
	 * @param newName
	 * @return
	 */
	public String updateUser(String newName, String phone, String token) {

		JSONObject data = new JSONObject();

		try {
			data.put(PARAM_NICKNAME, newName);
			// phone is sent only when non-empty, while nickname and token are always included.
			if (phone != null && !"".equals(phone)) {
				data.put("phone", phone);
			}
			data.put(PARAM_TOKEN, token);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String result = "";
		try {
			// Returns the raw reply text, or "" if the post throws, and leaves parsing to the
			// caller.
			result = HttpClientUtil.postJSON("https://api.sdkservice.example/user/updateUser", data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
