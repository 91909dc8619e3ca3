package com.obtalor.gamecenter.sdk.offline.api;

import org.json.JSONObject;

/**
 * The calls the game makes on the game server, as OffLineAPI implements them (same visibility).
 * SdkAPI exposes each of them to Unity as a public static method.
 */
public abstract class SDKInterface {

	/** The session token of the logged-in account, "" when none. */
	public String getToken() {
		return SdkAPI.getToken();
	}

	public abstract String getPkUserCount();
	public abstract String getModelConfig(String data);
	public abstract String pkBaomin(String data);
	public abstract String addPkScore(String data);
	public abstract String getCDKey(String data);
	public abstract String getScoreList(String data);
	public abstract String getPacksList();
	public abstract String getMonthpaycode();
	public abstract void getGameParamData(String data);
	protected abstract String resetgameArchive();
	public abstract String getRate(String data);
	protected abstract String getgameArchive(String key);
	public abstract String addRankData(String data);
	public abstract String addRankDataNew(String data);
	public abstract String getAddRank(String data);
	public abstract String getPuzzlePieces();
	public abstract String addRechargeLog(String data);
	@Deprecated
	public abstract String getLogInit();
	protected abstract String getZhengBaiSaiData(String data);
	protected abstract String addZhengBaiSaiScore(String score, String data);
	protected abstract String delMailList(String data);
	protected abstract String checkInvalidContentT(String content);
	protected abstract String updateUserInfo(String nick, String ico);
	protected abstract String getJingJiConfig();
	protected abstract String addJingJiScore(String para);
	protected abstract String getJingJiRank(String para);
	protected abstract String getJingJiReward();
	protected abstract String gameArchive(String para);
	protected abstract String checkHeart();
	protected abstract void getAllParam();
	protected abstract String uploadGameArchiveFile(String fileData, int file_num);
	protected abstract String downloadGameArchiveFile(String level);
	protected abstract String notifyGameArchiveFile(String para);
	protected abstract String getArchiveStatus(int level_num);
	protected abstract String getPvpUserList();
	protected abstract String getPvpUserData(String targetUid);
	protected abstract String addPvpScore(String bossLevel, String score, String itemStatus, String jsonData);
	protected abstract String getPvpRank(String bossLevel);
	protected abstract String save3V3Archive(String roomId);
	protected abstract String get3V3RandomByRange();
	protected abstract String save3V3Score(String roomId, String score);
	protected abstract String get3V3Top10();
	protected abstract String get3V3Rank(int type);
	protected abstract String getAllRanks(String type_id);
	protected abstract String setAllRanks(String data, String id);
	protected abstract JSONObject getUserMailList();
	protected abstract String activityConfig(String id, String key);
	protected abstract String luckyWheelResult(String data, String id);
	protected abstract String isSendShiWu(String barCode, String msg, String name, int input_type);
	protected abstract String addRewards(String data);
	protected abstract String getCollectionData();
	public abstract String rechargeGoods(String goodsKey, String callBackUrl);
	public abstract JSONObject getGameInfo(int schannel);
	public abstract String getRankList();
	public abstract void addChenJiuScore(int score);
	public abstract String getChenJiuData();
	protected abstract String getTotelPrice(String goodsId, String number);
	public abstract String shareApp(String data);
	public abstract String commonMethod(String para_name, String data);
	public abstract String getCommonData(String para_name);
	protected abstract String getShareInfo();
	protected abstract String submitShareInfo(String day);
	public abstract String sendMonthChargeEvent(int tab_order);
	public abstract String updateMonthChargeEvent();
	public abstract String updateCUMonthChargeEvent();
	protected abstract String getArenaList();
	protected abstract String getArenaRival();
	protected abstract String submitArenaResult(String cdata, String data, String index, String top);
}
