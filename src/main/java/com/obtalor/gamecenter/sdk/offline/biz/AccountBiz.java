/*
 * Keeps the local list of logged-in accounts and a pointer to the most recent one, and drives
 * login and quick registration through AccountNet. Records live in RecordUtil files whose names
 * end with URLConfig.getFlag(). The splr_ file maps each username to the account as JSON, and the
 * spv_ file holds the last-login username under spllu. login and fastLogin write both files after
 * a good server reply and publish the account through Global.curAccount. The delete methods keep
 * the pointer aimed at a remaining record.
 */
package com.obtalor.gamecenter.sdk.offline.biz;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.config.URLConfig;
import com.obtalor.gamecenter.sdk.offline.models.Account;
import com.obtalor.gamecenter.sdk.offline.models.Protocol;
import com.obtalor.gamecenter.sdk.offline.net.AccountNet;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.offline.utils.RecordUtil;
import com.kwai.monitor.log.TurboAgent;
import com.qq.gdt.action.GDTAction;
import com.ss.android.common.lib.EventUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class AccountBiz {
	private static final String PARAM_UID = "uid";
	private static final String PARAM_NICKNAME = "nickname";
	private static final String PARAM_USERNAME = "username";

	private static final String REG_TIME = "regTime";

	private static AccountBiz _instance = new AccountBiz();
	private AccountNet accountNet = new AccountNet();
	public static SharedPreferences mpre = null;

	public static AccountBiz getInstance() {
		if (_instance == null) {
			_instance = new AccountBiz();
		}
		return _instance;
	}

	private AccountBiz() {
		super();
	}

	/**
	 * 登陆游戏
	 * @param username
	 * @return
	 */
	public Protocol<Account> login(String username) {
		// A null reply from AccountNet, or any exception, becomes an empty Protocol, so this
		// method never returns null.
		Protocol<Account> proto;
		try {
			proto = accountNet.login(username);
			if (proto == null) {
				Log.d("debug", "login : " + username + " protocol null" );
				proto = new Protocol<Account>();
			} else {
				// Status -1 means the server does not know this username, so its saved record is
				// dropped, and the last-login pointer moves away if it pointed here.
				if (proto.head != null && proto.head.status == -1) {
					Log.d("debug", "login : " + username + " not exist" );
					this.deleteLoginRecord(username);
				}
			}

			try {
				if (proto.body != null) {
					// A missing or non-numeric uid throws here, and the inner catch skips saving
					// silently; a uid of "0" also saves nothing and leaves Global.curAccount
					// unchanged.
					int uid = Integer.parseInt(proto.body.getUid());
					if (uid > 0) {
						// regTime comes from Global rather than the reply, which is why fastLogin
						// sets it in Global before calling login; the username is forced to the
						// requested one so the record key matches the caller's.
						proto.body.regTime = Global.getRegTime();
						proto.body.username = username;
						this.saveLastLoginUsername(proto.body.username);
						this.saveLoginRecord(proto.body);
						Global.curAccount = proto.body;
					}
				}
			} catch (Exception e) {
			}
		} catch (Exception e) {
			Log.printStackTrace(e);
			proto = new Protocol<Account>();
		}

		return proto;
	}

	/**
	 * Changes only the in-memory account; the saved record keeps the old nickname until
	 * saveLoginRecord runs again.
	 */
	public void updateNickname(String nickname) {
		if (Global.curAccount != null) {
			Global.curAccount.nickname = nickname;
		}
	}

	/**
	 * 保存最近一次登陆的用户名
	 * 
	 * @param username
	 */
	private void saveLastLoginUsername(String username) {
		String file = "spv_" + URLConfig.getFlag();
		RecordUtil.writeRecord(SdkAPI.getContext(), file, "spllu", username);
	}

	/**
	 * 保存登录用户的信息
	 * 
	 * @param account
	 */
	public void saveLoginRecord(Account account) {
		// Null is ignored; the record is keyed by username, and saving also makes this account the
		// last login.
		if (account != null) {
			String file = "splr_" + URLConfig.getFlag();
			RecordUtil.writeRecord(SdkAPI.getContext(), file, account.username,
					convertToAccountJsonStr(account));
			this.saveLastLoginUsername(account.username);
		}
	}

	/**
	 * 获取登录用户的信息
	 * @param username
	 * @return
	 */
	public Account getLoginRecord(String username) {
		// Scans getLoginRecords(), which re-reads and parses the whole file on each call; a null
		// or empty username returns null at once.
		if (username != null && !username.equals("")) {
			ArrayList<Account> accounts = this.getLoginRecords();
			if (accounts != null && accounts.size() > 0) {
				for (Account a : accounts) {
					if (a.username.equals(username)) {
						return a;
					}
				}
			}
		}
		return null;
	}

	/**
	 * 获取所有的登录用户
	 * @return
	 */
	public ArrayList<Account> getLoginRecords() {
		ArrayList<Account> accounts = new ArrayList<Account>();

		String file = "splr_" + URLConfig.getFlag();
		HashMap<String, String> hashMap = RecordUtil.readAllRecord(
				SdkAPI.getContext(), file);
		// Returns null, not an empty list, when the file has no entries; entries that fail to
		// parse are skipped, so the list can still come back empty.
		if (hashMap != null && hashMap.size() > 0) {
			Iterator<Map.Entry<String, String>> entries = hashMap.entrySet()
					.iterator();
			Account account;
			while (entries.hasNext()) {
				Map.Entry<String, String> entry = entries.next();
				account = convertToAccount(entry.getValue());
				if (account != null) {
					accounts.add(account);
				}
			}
			Collections.sort(accounts);
			return accounts;
		}
		return null;
	}

	private Account convertToAccount(String accountStr) {
		Account account = null;
		try {
			JSONObject json = new JSONObject(accountStr);

			account = new Account();

			if (json.has(PARAM_UID)) {
				// convertToAccountJsonStr writes uid as a string; getInt turns "42" back into 42,
				// while a non-numeric uid throws and drops the whole record.
				account.setUid(json.getInt(PARAM_UID) + "");
			}
			if (json.has(PARAM_NICKNAME)) {
				account.nickname = json.getString(PARAM_NICKNAME);
			}
			if (json.has(PARAM_USERNAME)) {
				account.username = json.getString(PARAM_USERNAME);
			}
			if (json.has(REG_TIME)) {
				account.regTime = json.getLong(REG_TIME);
			}

		} catch (Exception e) {
			Log.printStackTrace(e);
			account = null;
		}

		return account;
	}

	private String convertToAccountJsonStr(Account account) {
		String json = null;
		try {
			JSONObject data = new JSONObject();

			data.put(PARAM_UID, account.getUid());

			// An empty nickname is left out, so reading the record back leaves nickname null.
			if (account.nickname != null && !"".equals(account.nickname)) {
				data.put(PARAM_NICKNAME, account.nickname);
			}

			data.put(PARAM_USERNAME, account.username);

			data.put(REG_TIME, account.regTime);

			json = data.toString();
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return json;
	}

	/**
	 * 清除最近一次登录用户的信息
	 */
	public void deleteLastLoginUsername() {
		String file = "spv_" + URLConfig.getFlag();
		RecordUtil.removeRecord(SdkAPI.getContext(), file, "spllu");

		// The pointer is re-aimed at the last account in sorted order, so it stays empty only when
		// no records remain.
		ArrayList<Account> accounts = this.getLoginRecords();

		if (accounts != null && accounts.size() > 0) {
			Account last = accounts.get(accounts.size() - 1);
			if (last != null) {
				this.saveLastLoginUsername(last.username);
			}
		}
	}

	/**
	 * 获取最近登陆的用户
	 * @return
	 */
	public Account getLastLoginRecord() {
		return this.getLoginRecord(this.getLastLoginUsername());
	}

	/**
	 * 删除指定登陆的用户
	 * @param username
	 */
	public void deleteLoginRecord(String username) {
		String file = "splr_" + URLConfig.getFlag();
		RecordUtil.removeRecord(SdkAPI.getContext(), file, username);
		// The record is removed before the pointer check, so deleteLastLoginUsername can only
		// re-point among the remaining accounts.
		String last = this.getLastLoginUsername();
		if (last != null && last.equals(username)) {
			this.deleteLastLoginUsername();
		}
	}

	/**
	 * 获取最近登陆的用户的用户名
	 * @return
	 */
	public String getLastLoginUsername() {
		String file = "spv_" + URLConfig.getFlag();
		return RecordUtil.readRecord(SdkAPI.getContext(), file, "spllu");
	}

	/**
	 * 清除所有的最近登陆的用户
	 */
	public void clearAllLoginRecord() {

		String file = "splr_" + URLConfig.getFlag();
		RecordUtil.clearRecord(SdkAPI.getContext(), file);
		RecordUtil.removeRecord(SdkAPI.getContext(), "spv_" + URLConfig.getFlag(), "spllu");

		RecordUtil.writeRecord(SdkAPI.getContext(), "spv_info", "abc_124", "");
	}

	public Protocol<Account> fastLogin() {
		Protocol<Account> p;
		try {
			// Reuses the last saved account when there is one; otherwise it registers a new
			// account and saves it before logging in.
			p = new Protocol<Account>();

			p.body = getLastLoginRecord();
			if (p.body == null) {
				p = accountNet.quickReg();
				// On failure quickReg yields a Protocol with no body, so a failed registration
				// makes fastLogin return null.
				if (p == null || p.body == null) {
					return null;
				}
				saveLastLoginUsername(p.body.username);
				saveLoginRecord(p.body);

				final String muid = p.body.getUid();
				// The reports run on the main looper 3000 ms later, after fastLogin has returned,
				// and capture only the uid.
				Handler handler = new Handler(Looper.getMainLooper());
				// report the registration to the optional ad SDKs, if they are bundled
				handler.postDelayed(new Runnable() {
				    @Override
				    public void run() {
						try {
							// Class.forName throws when that SDK is not bundled; each report has
							// its own try, so one missing SDK does not stop the others.
							Class l = Class.forName("com.kwai.monitor.log.TurboAgent");
							if(l !=null){
								Log.i("Payment", "onRegister");
								TurboAgent.onRegister();
								new Thread(){
									@Override
									public void run() {
										try {
											PlaneBiz.getInstance().addGameClickLog("",1,110);
										}catch (Exception e){
											e.printStackTrace();
										}
									}
								}.start();
							}
						}catch (Exception e){
						}
						try {
							Class l = Class.forName("com.ss.android.common.lib.EventUtils");
							if(l !=null){
								EventUtils.setRegister("mobile", true);
							}
						}catch (Exception e){
							e.printStackTrace();
						}
						try {
							Class l = Class.forName("com.qq.gdt.action.GDTAction");
							if(l !=null){
								JSONObject registerAction = new JSONObject();
								registerAction.put("value",muid);
								registerAction.put("name","uid");
								GDTAction.logAction("REGISTER",registerAction);
							}
						}catch (Exception e){
							e.printStackTrace();
						}
				    }
				}, 3000);

			}
			Global.setRegTime(p.body.regTime);
			// Both paths end in login, whose reply is returned; any exception along the way yields
			// null.
			p = login(p.body.username);

		} catch (Exception e) {
			e.printStackTrace();
			p = null;
		}
		return p;
	}


	public String updateUser(String nickname, String phone, String token) {
		return accountNet.updateUser(nickname, phone, token);
	}
}
