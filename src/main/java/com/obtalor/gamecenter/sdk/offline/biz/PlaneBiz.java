/*
 * Wraps every game-server endpoint as a one-line method over the shared post helper. post turns
 * alternating name/value arguments into a JSON object and sends it through
 * HttpClientUtil.postJSON. Every failure inside post is logged and reaches the caller only as a
 * null reply. getMailList and getGameInfo also parse the reply with toJson, so they never return
 * null. The class keeps no state besides its single instance.
 */
package com.obtalor.gamecenter.sdk.offline.biz;

import com.obtalor.gamecenter.sdk.offline.config.URLConfig;
import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Log;

import org.json.JSONObject;

/**
 * The game-server calls: each posts its arguments (named as below, the token included where
 * given) as JSON to URLConfig.API + "/game/" + its name, and returns the reply text (null when
 * the call fails).
 */
public class PlaneBiz {
	private static final PlaneBiz INSTANCE = new PlaneBiz();

	public static PlaneBiz getInstance() {
		return INSTANCE;
	}

	/** Posts name/value pairs to /game/method. */
	private String post(String method, Object... pairs) {
		try {
			JSONObject data = new JSONObject();
			// An odd count makes pairs[i + 1] run past the array, and a non-String name fails the
			// cast; both land in the catch and return null.
			for (int i = 0; i < pairs.length; i += 2) {
				// Null values are sent as "" because JSONObject.put with null would drop the name.
				// int and long arguments go in as JSON numbers, e.g. file_num 3 rather than "3". A
				// repeated name keeps only its last value.
				data.put((String) pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
			}
			// The reply text is returned unparsed, and each endpoint decides what it contains.
			return HttpClientUtil.postJSON(URLConfig.API + "/game/" + method, data);
		} catch (Exception e) {
			Log.printStackTrace(e);
			return null;
		}
	}

	/**
	 * A null or unparsable reply, including post's null after a failure, gives an empty
	 * JSONObject, so callers read fields with opt methods and never see null.
	 */
	private static JSONObject toJson(String reply) {
		try {
			return new JSONObject(reply);
		} catch (Exception e) {
			return new JSONObject();
		}
	}

	public String getPkUserCount(String token) { return post("getPkUserCount", "token", token); }
	public String getModelConfig(String token, String data) { return post("getModelConfig", "token", token, "data", data); }
	public String pkBaomin(String token, String data) { return post("pkBaomin", "token", token, "data", data); }
	public String addPkScore(String token, String data) { return post("addPkScore", "token", token, "data", data); }
	public String getCDKey(String token, String data) { return post("getCDKey", "token", token, "data", data); }
	public String getScoreList(String token, String data) { return post("getScoreList", "token", token, "data", data); }
	public String getPacksList() { return post("getPacksList"); }
	public String getMonthList() { return post("getMonthList"); }
	/**
	 * The reply is discarded, so a failure here is only logged.
	 */
	public void getGameParam(String token, String data) { post("getGameParam", "token", token, "data", data); }
	public String getRate(String token, String data) { return post("getRate", "token", token, "data", data); }
	public String addRankData(String token, String data) { return post("addRankData", "token", token, "data", data); }
	public String addRankDataNew(String token, String data) { return post("addRankDataNew", "token", token, "data", data); }
	public String getAddRank(String token, String data) { return post("getAddRank", "token", token, "data", data); }
	public String getPuzzlePieces(String token) { return post("getPuzzlePieces", "token", token); }
	public String addRechargeLog(String token, String data) { return post("addRechargeLog", "token", token, "data", data); }
	public String getLogInit() { return post("getLogInit"); }
	/**
	 * The arguments come as data then token, the reverse of most methods here. Swapping them at a
	 * call site sends each value under the other's name.
	 */
	public String getZhengBaiSai(String data, String token) { return post("getZhengBaiSai", "data", data, "token", token); }
	/**
	 * The score is sent as given, as text, under "score", beside data and token.
	 */
	public String addScore(String score, String data, String token) { return post("addScore", "score", score, "data", data, "token", token); }
	public String getJingJiConfig(String token) { return post("getJingJiConfig", "token", token); }
	/**
	 * The second argument goes under "para", not "data".
	 */
	public String addJingJiScore(String token, String para) { return post("addJingJiScore", "token", token, "para", para); }
	public String getJingJiRank(String para) { return post("getJingJiRank", "para", para); }
	public String getJingJiReward(String token) { return post("getJingJiReward", "token", token); }
	public String gameArchive(String para) { return post("gameArchive", "para", para); }
	public String checkHeart() { return post("checkHeart"); }
	/**
	 * fileNum is sent as a number under "file_num".
	 */
	public String uploadGameArchiveFile(String fileData, int fileNum) { return post("uploadGameArchiveFile", "fileData", fileData, "file_num", fileNum); }
	public String downloadGameArchiveFile(String level) { return post("downloadGameArchiveFile", "level", level); }
	public String notifyGameArchiveFile(String para) { return post("notifyGameArchiveFile", "para", para); }
	/**
	 * levelNum is sent as a number under "level_num".
	 */
	public String getArchiveStatus(int levelNum) { return post("getArchiveStatus", "level_num", levelNum); }
	public String getPvpUserList() { return post("getPvpUserList"); }
	public String getPvpUserData(String targetUid) { return post("getPvpUserData", "targetUid", targetUid); }
	public String addPvpScore(String bossLevel, String score, String itemStatus, String jsonData) { return post("addPvpScore", "bossLevel", bossLevel, "score", score, "itemStatus", itemStatus, "jsonData", jsonData); }
	public String getPvpRank(String bossLevel) { return post("getPvpRank", "bossLevel", bossLevel); }
	public String save3V3Archive(String roomId) { return post("save3V3Archive", "roomId", roomId); }
	public String get3V3RandomByRange() { return post("get3V3RandomByRange"); }
	public String save3V3Score(String roomId, String score) { return post("save3V3Score", "roomId", roomId, "score", score); }
	public String get3V3Top10() { return post("get3V3Top10"); }
	public String get3V3Rank(int type) { return post("get3V3Rank", "type", type); }
	public String getAllRanks(String typeId) { return post("getAllRanks", "type_id", typeId); }
	public String setAllRanks(String data, String id) { return post("setAllRanks", "data", data, "id", id); }
	/**
	 * The reply is parsed into an object, and a failed call yields an empty object.
	 */
	public JSONObject getMailList(String token) { return toJson(post("getMailList", "token", token)); }
	public String activityConfig(String id, String key, String token) { return post("activityConfig", "id", id, "key", key, "token", token); }
	public String luckyWheelResult(String data, String id, String token) { return post("luckyWheelResult", "data", data, "id", id, "token", token); }
	public String isSendShiWu(String barCode, String msg, String name, int inputType, String token) { return post("isSendShiWu", "barCode", barCode, "msg", msg, "name", name, "input_type", inputType, "token", token); }
	public String addRewards(String token, String data) { return post("addRewards", "token", token, "data", data); }
	public String getCollectionData() { return post("getCollectionData"); }
	public String rechargeGoods(String token, String goodsKey, String callBackUrl) { return post("rechargeGoods", "token", token, "goodsKey", goodsKey, "callBackUrl", callBackUrl); }
	/**
	 * schannel is sent under its own name, and the reply is parsed the same way as getMailList.
	 */
	public JSONObject getGameInfo(String token, String schannel) { return toJson(post("getGameInfo", "token", token, "schannel", schannel)); }
	public String getChenJiu() { return post("getChenJiu"); }
	public String addChenJiu(int score) { return post("addChenJiu", "score", score); }
	public String getTotelPrice(String token, String goodsId, String number) { return post("getTotelPrice", "token", token, "goodsId", goodsId, "number", number); }
	public String shareApp(String data) { return post("shareApp", "data", data); }
	/**
	 * para_name carries the sub-command. ComplaintDialog uses it with "complaint" and the typed
	 * text as data.
	 */
	public String commonMethod(String paraName, String data, String token) { return post("commonMethod", "para_name", paraName, "data", data, "token", token); }
	public String getCommonData(String paraName) { return post("getCommonData", "para_name", paraName); }
	public String getShareInfo() { return post("getShareInfo"); }
	public String submitShareInfo(String day) { return post("submitShareInfo", "day", day); }
	public String sendMonthChargeEvent(int tabOrder) { return post("sendMonthChargeEvent", "tab_order", tabOrder); }
	public String updateMonthChargeEvent() { return post("updateMonthChargeEvent"); }
	public String updateCUMonthChargeEvent() { return post("updateCUMonthChargeEvent"); }
	public String getArenaList() { return post("getArenaList"); }
	public String getArenaRival() { return post("getArenaRival"); }
	public String submitArenaResult(String cdata, String data, String index, String top) { return post("submitArenaResult", "cdata", cdata, "data", data, "index", index, "top", top); }
	/**
	 * type and id are sent as JSON numbers beside the data text.
	 */
	public String addGameClickLog(String data, int type, int id) { return post("addGameClickLog", "data", data, "type", type, "id", id); }
	/**
	 * onlineSeconds is sent as a number under "onlineTime".
	 */
	public String addOnlineLog(String token, long onlineSeconds) { return post("addOnlineLog", "token", token, "onlineTime", onlineSeconds); }
}
