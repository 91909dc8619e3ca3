package com.obtalor.gamecenter.sdk.offline.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obtalor.PaymentSdkV2.PaymentJoy;
import com.obtalor.certification.api.CertifiactionAPI;
import com.obtalor.certification.listener.Action;
import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.biz.AccountBiz;
import com.obtalor.gamecenter.sdk.offline.biz.PlaneBiz;
import com.obtalor.gamecenter.sdk.offline.models.Account;
import com.obtalor.gamecenter.sdk.offline.models.Protocol;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.offline.utils.SharedPreferencesDataManager;
import com.obtalor.gamecenter.sdk.offline.utils.ThreadPool;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;

import org.json.JSONObject;

import java.util.concurrent.TimeUnit;

/**
 * The SDK's entry for Unity: init first, then the game-server calls (one per OffLineAPI method).
 */
public class SdkAPI {
	private static final String TAG = "SdkAPI";
	private static final OffLineAPI API = new OffLineAPI();
	private static long startTime = System.currentTimeMillis();

	/**
	 * Starts the SDK for the game's activity: counts the start, then off the main thread logs in
	 * (AccountBiz.fastLogin; offline, the remembered account), hands the account's switches to the
	 * certification module (main thread), and passes the pack list to SDKUtils and fetches the
	 * all-params data.
	 */
	public static void init(final Activity activity) {
		Global.gameContext = activity;
		Global.appId = getAppId();
		PaymentJoy.mActivity = activity;
		startTime = System.currentTimeMillis();
		SharedPreferencesDataManager.addStartUpTimes();
		ThreadPool.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				Protocol<Account> p = AccountBiz.getInstance().fastLogin();
				// Without a login answer (offline) the remembered account; "" only on a first start
				Account known = p != null && p.body != null ? p.body : AccountBiz.getInstance().getLastLoginRecord();
				final Account account = known != null ? known : new Account();
				final String userId = account.username == null ? "" : account.username;
				Log.i(TAG, "login: " + userId);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						CertifiactionAPI.onLoginResult(activity, true, userId, account.guestTime,
								account.openPreventAddiction, account.showcolsebutton, false, true,
								new Action<Boolean>() {
									@Override
									public void onResult(Boolean result) {
										Log.i(TAG, "certification login result: " + result);
									}
								});
					}
				});
				SDKUtils.onGetPacksList(getPacksList());
				getAllParam();
			}
		});
	}

	public static int getAppId() {
		try {
			return Integer.parseInt(Utils.getMetaData(getContext(), "appId").trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static String getChannelId() {
		return Utils.getChannelId(getContext());
	}

	public static Context getContext() {
		return Global.gameContext;
	}

	/** The logged-in account's uid, "" when not logged in. */
	public static String getUid() {
		Account a = Global.curAccount;
		return a == null || a.getUid() == null ? "" : a.getUid();
	}

	/** The logged-in account's token, "" when none. */
	public static String getToken() {
		Account a = Global.curAccount;
		return a == null || a.token == null ? "" : a.token;
	}

	/**
	 * Posts the session's online time (seconds since init) off the main thread and returns once the
	 * post is done (5 s at most), so it is sent before an exit; never throws.
	 */
	public static void addOnlineLog() {
		try {
			final long seconds = (System.currentTimeMillis() - startTime) / 1000;
			final String token = getToken();
			ThreadPool.getThreadPool().submit(new Runnable() {
				@Override
				public void run() {
					PlaneBiz.getInstance().addOnlineLog(token, seconds);
				}
			}).get(5, TimeUnit.SECONDS);
		} catch (Throwable e) {
			Log.printStackTrace(e);
		}
	}

	public static String getPkUserCount() { return API.getPkUserCount(); }
	public static String getModelConfig(String data) { return API.getModelConfig(data); }
	public static String pkBaomin(String data) { return API.pkBaomin(data); }
	public static String addPkScore(String data) { return API.addPkScore(data); }
	public static String getCDKey(String data) { return API.getCDKey(data); }
	public static String getScoreList(String data) { return API.getScoreList(data); }
	public static String getPacksList() { return API.getPacksList(); }
	public static String getMonthpaycode() { return API.getMonthpaycode(); }
	public static void getGameParamData(String data) { API.getGameParamData(data); }
	public static String resetgameArchive() { return API.resetgameArchive(); }
	public static String getRate(String data) { return API.getRate(data); }
	public static String getgameArchive(String key) { return API.getgameArchive(key); }
	public static String addRankData(String data) { return API.addRankData(data); }
	public static String addRankDataNew(String data) { return API.addRankDataNew(data); }
	public static String getAddRank(String data) { return API.getAddRank(data); }
	public static String getPuzzlePieces() { return API.getPuzzlePieces(); }
	public static String addRechargeLog(String data) { return API.addRechargeLog(data); }
	@Deprecated
	public static String getLogInit() { return API.getLogInit(); }
	public static String getZhengBaiSaiData(String data) { return API.getZhengBaiSaiData(data); }
	public static String addZhengBaiSaiScore(String score, String data) { return API.addZhengBaiSaiScore(score, data); }
	public static String delMailList(String data) { return API.delMailList(data); }
	public static String checkInvalidContentT(String content) { return API.checkInvalidContentT(content); }
	public static String updateUserInfo(String nick, String ico) { return API.updateUserInfo(nick, ico); }
	public static String getJingJiConfig() { return API.getJingJiConfig(); }
	public static String addJingJiScore(String para) { return API.addJingJiScore(para); }
	public static String getJingJiRank(String para) { return API.getJingJiRank(para); }
	public static String getJingJiReward() { return API.getJingJiReward(); }
	public static String gameArchive(String para) { return API.gameArchive(para); }
	public static String checkHeart() { return API.checkHeart(); }
	public static void getAllParam() { API.getAllParam(); }
	public static String uploadGameArchiveFile(String fileData, int file_num) { return API.uploadGameArchiveFile(fileData, file_num); }
	public static String downloadGameArchiveFile(String level) { return API.downloadGameArchiveFile(level); }
	public static String notifyGameArchiveFile(String para) { return API.notifyGameArchiveFile(para); }
	public static String getArchiveStatus(int level_num) { return API.getArchiveStatus(level_num); }
	public static String getPvpUserList() { return API.getPvpUserList(); }
	public static String getPvpUserData(String targetUid) { return API.getPvpUserData(targetUid); }
	public static String addPvpScore(String bossLevel, String score, String itemStatus, String jsonData) { return API.addPvpScore(bossLevel, score, itemStatus, jsonData); }
	public static String getPvpRank(String bossLevel) { return API.getPvpRank(bossLevel); }
	public static String save3V3Archive(String roomId) { return API.save3V3Archive(roomId); }
	public static String get3V3RandomByRange() { return API.get3V3RandomByRange(); }
	public static String save3V3Score(String roomId, String score) { return API.save3V3Score(roomId, score); }
	public static String get3V3Top10() { return API.get3V3Top10(); }
	public static String get3V3Rank(int type) { return API.get3V3Rank(type); }
	public static String getAllRanks(String type_id) { return API.getAllRanks(type_id); }
	public static String setAllRanks(String data, String id) { return API.setAllRanks(data, id); }
	public static JSONObject getUserMailList() { return API.getUserMailList(); }
	public static String activityConfig(String id, String key) { return API.activityConfig(id, key); }
	public static String luckyWheelResult(String data, String id) { return API.luckyWheelResult(data, id); }
	public static String isSendShiWu(String barCode, String msg, String name, int input_type) { return API.isSendShiWu(barCode, msg, name, input_type); }
	public static String addRewards(String data) { return API.addRewards(data); }
	public static String getCollectionData() { return API.getCollectionData(); }
	public static String rechargeGoods(String goodsKey, String callBackUrl) { return API.rechargeGoods(goodsKey, callBackUrl); }
	public static JSONObject getGameInfo(int schannel) { return API.getGameInfo(schannel); }
	public static String getRankList() { return API.getRankList(); }
	public static void addChenJiuScore(int score) { API.addChenJiuScore(score); }
	public static String getChenJiuData() { return API.getChenJiuData(); }
	public static String getTotelPrice(String goodsId, String number) { return API.getTotelPrice(goodsId, number); }
	public static String shareApp(String data) { return API.shareApp(data); }
	public static String commonMethod(String para_name, String data) { return API.commonMethod(para_name, data); }
	public static String getCommonData(String para_name) { return API.getCommonData(para_name); }
	public static String getShareInfo() { return API.getShareInfo(); }
	public static String submitShareInfo(String day) { return API.submitShareInfo(day); }
	public static String sendMonthChargeEvent(int tab_order) { return API.sendMonthChargeEvent(tab_order); }
	public static String updateMonthChargeEvent() { return API.updateMonthChargeEvent(); }
	public static String updateCUMonthChargeEvent() { return API.updateCUMonthChargeEvent(); }
	public static String getArenaList() { return API.getArenaList(); }
	public static String getArenaRival() { return API.getArenaRival(); }
	public static String submitArenaResult(String cdata, String data, String index, String top) { return API.submitArenaResult(cdata, data, index, top); }
}
