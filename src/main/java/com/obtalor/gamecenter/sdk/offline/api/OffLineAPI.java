/*
 * Implements SDKInterface by forwarding almost every request to the PlaneBiz singleton and
 * returning its result. Most calls pass the token from getToken(), in a position that changes from
 * call to call. A few go to AccountBiz or AllParamBiz, and some return null or "" without any
 * call. Text and nickname checks run locally: the asset invalid_keys.txt is read, its first five
 * characters are dropped, and the rest goes through Encrypt.Encryption to form a comma-separated
 * word list, which is compared against Tools.getHanziPinYin of the input.
 */
package com.obtalor.gamecenter.sdk.offline.api;

import android.text.TextUtils;

import com.obtalor.gamecenter.sdk.offline.biz.AccountBiz;
import com.obtalor.gamecenter.sdk.offline.biz.AllParamBiz;
import com.obtalor.gamecenter.sdk.offline.biz.PlaneBiz;
import com.obtalor.gamecenter.sdk.offline.net.Encrypt;
import com.obtalor.gamecenter.sdk.offline.net.FJFile;
import com.obtalor.gamecenter.sdk.offline.utils.EncryptUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.offline.utils.Tools;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Arrays;

public class OffLineAPI extends SDKInterface {

    @Override
    public String getPkUserCount() {

        // The token is passed first here; other calls such as getZhengBaiSaiData and
        // luckyWheelResult pass it last.
        return PlaneBiz.getInstance().getPkUserCount(getToken());
    }

    @Override
    public String getModelConfig(String data) {

        return PlaneBiz.getInstance().getModelConfig(getToken(), data);
    }


    @Override
    public String pkBaomin(String data) {

        return PlaneBiz.getInstance().pkBaomin(getToken(), data);
    }

    @Override
    public String addPkScore(String data) {

        return PlaneBiz.getInstance().addPkScore(getToken(), data);
    }

    @Override
    public String getCDKey(String data) {

        return PlaneBiz.getInstance().getCDKey(getToken(), data);
    }

    @Override
    public String getScoreList(String data) {

        return PlaneBiz.getInstance().getScoreList(getToken(), data);
    }


    @Override
    public String getPacksList() {

        // The pack and monthly-pay lists are fetched without a token.
        return PlaneBiz.getInstance().getPacksList();
    }

    @Override
    public String getMonthpaycode() {
        return PlaneBiz.getInstance().getMonthList();
    }

    @Override
    public void getGameParamData(String data) {
        // Returns nothing to the caller.
        PlaneBiz.getInstance().getGameParam(getToken(),data);
    }

    @Override
    protected String resetgameArchive() {
        // Returns null, not a JSON string, so callers must handle null.
        return null;
    }

    @Override
    public String getRate(String data) {
        return PlaneBiz.getInstance().getRate(getToken(),data);
    }

    @Override
    protected String getgameArchive(String key) {
        // Ignores key and returns null.
        return null;
    }

    @Override
    public String addRankData(String data) {
        return PlaneBiz.getInstance().addRankData(getToken(), data);
    }

    @Override
    public String addRankDataNew(String data) {
        return PlaneBiz.getInstance().addRankDataNew(getToken(),data);
    }

    @Override
    public String getAddRank(String data) {
        return PlaneBiz.getInstance().getAddRank(getToken(), data);
    }

    @Override
    public String getPuzzlePieces() {
        return PlaneBiz.getInstance().getPuzzlePieces(getToken());
    }

    @Override
    public String addRechargeLog(String data) {
        return PlaneBiz.getInstance().addRechargeLog(getToken(), data);
    }

    @Override
    @Deprecated
    public String getLogInit() {
        // No token is passed.
        return PlaneBiz.getInstance().getLogInit();
    }

    @Override
    protected String getZhengBaiSaiData(String data) {
        // Here the data comes first and the token last.
        return PlaneBiz.getInstance().getZhengBaiSai(data, getToken());
    }

    @Override
    protected String addZhengBaiSaiScore(String score, String data) {
        return PlaneBiz.getInstance().addScore(score, data, getToken());
    }

    @Override
    protected String delMailList(String data){
        // Returns an empty string and makes no call.
        return "";
    }

    /**
     * Local sensitive-word check. Returns status 0 with type "本地检测结果" when the pinyin form of
     * content is one of the comma-separated words in the list, otherwise status 1. The list is
     * read from assets on every call.
     */
    @Override
    protected String checkInvalidContentT(String content) {
        // Both branches below overwrite this value, so it is never returned empty.
        String str = "";
        String invalidKeys="";
        try {
            // The asset is read again on every call. If opening it fails the list stays empty; if
            // a later step fails, the raw file text stays and is split as it is.
            InputStream inputStream = SdkAPI.getContext().getAssets().open("invalid_keys.txt");
            invalidKeys = FJFile.read(inputStream);
            String substring = invalidKeys.substring(5);
            invalidKeys=Encrypt.Encryption(substring, -65537);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only logs; the check still runs against whatever list was loaded.
        if (TextUtils.isEmpty(invalidKeys)){
            Log.i("Payment", "invalidKeys 为空");
        }
        String change = Tools.getHanziPinYin(content);
        // Whole words only: a fragment of a listed word, or an empty text, is no match.
        if (Arrays.asList(invalidKeys.split(",")).contains(change)){
            Log.i("Payment","进入敏感词");
            JSONObject object = new JSONObject();
            try {
                object.put("status",0);
                object.put("type","本地检测结果");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A match returns status 0, which callers read as flagged content.
            str = object.toString();
        }else{
            Log.i("Payment", "未进入敏感词");
            JSONObject object = new JSONObject();
            try {
                object.put("status",1);
                object.put("type","非敏感词");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // No match returns status 1 with type "非敏感词".
            str = object.toString();
        }
        return str;
    }

    /**
     * Only the nickname is checked and the icon is not; a match returns the same local status-0
     * JSON as checkInvalidContentT and skips the server update.
     */
    @Override
    protected String updateUserInfo(String nick, String ico) {
        // The word list is loaded in the same way as in checkInvalidContentT, again on every call.
        String invalidKeys="";
        try {
            InputStream inputStream = SdkAPI.getContext().getAssets().open("invalid_keys.txt");
            invalidKeys = FJFile.read(inputStream);
            String substring = invalidKeys.substring(5);
            invalidKeys=Encrypt.Encryption(substring, -65537);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String res="";
        String change = Tools.getHanziPinYin(nick);
        if (Arrays.asList(invalidKeys.split(",")).contains(change)){
            Log.i("Payment","进入敏感词");
            JSONObject object = new JSONObject();
            try {
                object.put("status",0);
                object.put("type","本地检测结果");
            } catch (Exception e) {
                e.printStackTrace();
            }
            res = object.toString();
        }else{
            Log.i("Payment", "未进入敏感词");
            // Only a nickname that is not on the list reaches AccountBiz; the token goes last.
            res=AccountBiz.getInstance().updateUser(nick,ico, getToken());
        }
        return res;
    }
    @Override
	protected String getJingJiConfig() {
        return PlaneBiz.getInstance().getJingJiConfig(getToken());
    }
    /**
     * 提交竞技场分数
     */
    @Override
    protected String addJingJiScore(String para) {
        // Only this arena call encrypts its argument with EncryptUtil before sending; the others
        // pass data unchanged.
        return PlaneBiz.getInstance().addJingJiScore(getToken(),EncryptUtil.encrypt(para));
    }
    @Override
	protected String getJingJiRank(String para) {
        // The rank query sends no token.
        return PlaneBiz.getInstance().getJingJiRank(para);
    }
    /**
     * 领取竞技场排名奖励
     */
    @Override
    protected String getJingJiReward() {
        return PlaneBiz.getInstance().getJingJiReward(getToken());
    }
    /**
     * 提交游戏存档
     */
    @Override
    protected String gameArchive(String para) {
        // Archive save, upload, download, notify and status calls all run without a token.
        return PlaneBiz.getInstance().gameArchive(para);
    }
    @Override
    protected String checkHeart() {
        return PlaneBiz.getInstance().checkHeart();
    }
    /**
     * 获取参数
     */
    @Override
    protected void getAllParam() {
        // Loads parameters through AllParamBiz with the token and returns nothing.
        AllParamBiz.getInstance().getAllParam(getToken());
    }
    /**
     * 上传游戏存档文件
     */
    @Override
    protected String uploadGameArchiveFile(String fileData, int file_num) {
        return PlaneBiz.getInstance().uploadGameArchiveFile(fileData,file_num);
    }
    // 下载游戏存档文件
    @Override
    protected String downloadGameArchiveFile(String level) {
        return PlaneBiz.getInstance().downloadGameArchiveFile(level);
    }

    // 通知服务器存档完成
    @Override
    protected String notifyGameArchiveFile(String para) {
        return PlaneBiz.getInstance().notifyGameArchiveFile(para);
    }

    @Override
    protected String getArchiveStatus(int level_num) {
        return PlaneBiz.getInstance().getArchiveStatus(level_num) ;
    }
    @Override
    protected String getPvpUserList() {
        return PlaneBiz.getInstance().getPvpUserList() ;
    }
    @Override
    protected String getPvpUserData(String targetUid) {
        return PlaneBiz.getInstance().getPvpUserData(targetUid) ;
    }
    /**
     * PVP赛事，更新用户本地副本分数和排名
     * @param bossLevel - boss档次
     * @param score    - 分数
     * @param itemStatus  - 道具状态
     * @param jsonData - 扩展数据
     */
    @Override
    protected String addPvpScore(String bossLevel, String score,String itemStatus, String jsonData) {
        // The four strings are passed on unchanged and in the same order.
        return PlaneBiz.getInstance().addPvpScore(bossLevel,score,itemStatus,jsonData) ;
    }

    @Override
    protected String getPvpRank(String bossLevel) {
        return PlaneBiz.getInstance().getPvpRank(bossLevel) ;
    }

    @Override
    protected String save3V3Archive(String roomId) {
        // None of the 3V3 calls pass a token.
        return PlaneBiz.getInstance().save3V3Archive(roomId) ;
    }

    @Override
    protected String get3V3RandomByRange() {
        return PlaneBiz.getInstance().get3V3RandomByRange() ;
    }

    @Override
    protected String save3V3Score(String roomId, String score) {
        return PlaneBiz.getInstance().save3V3Score(roomId,score) ;
    }

    @Override
    protected String get3V3Top10() {
        return PlaneBiz.getInstance().get3V3Top10() ;
    }

    @Override
    protected String get3V3Rank(int type) {
        return PlaneBiz.getInstance().get3V3Rank(type);
    }

    @Override
    protected String getAllRanks(String type_id) {
        return PlaneBiz.getInstance().getAllRanks(type_id);
    }

    @Override
    protected String setAllRanks(String data, String id) {
        return PlaneBiz.getInstance().setAllRanks(data,id);
    }

    @Override
    protected JSONObject getUserMailList() {
        // Returns the mail list as a JSONObject rather than a string.
        return PlaneBiz.getInstance().getMailList(getToken());
    }

    @Override
    protected String activityConfig(String id, String key) {
        return PlaneBiz.getInstance().activityConfig(id, key, getToken());
    }

    @Override
    protected String luckyWheelResult(String data, String id) {
        // Data and id come first and the token last.
        return PlaneBiz.getInstance().luckyWheelResult(data, id, getToken());
    }

    @Override
    protected String isSendShiWu(String barCode, String msg, String name, int input_type) {
        // The int input_type is passed on unchanged, before the token.
        return PlaneBiz.getInstance().isSendShiWu(barCode, msg, name, input_type, getToken());
    }

    @Override
    protected String addRewards(String data) {
        return PlaneBiz.getInstance().addRewards(getToken(),data);
    }

    @Override
    protected String getCollectionData() {
        return PlaneBiz.getInstance().getCollectionData();
    }

    @Override
    public String rechargeGoods(String goodsKey,String callBackUrl) {
        // The token first, then the goods key and the callback URL.
        return PlaneBiz.getInstance().rechargeGoods(getToken(),goodsKey,callBackUrl);
    }

    @Override
    public JSONObject getGameInfo(int schannel){
        // A positive channel is sent as its decimal string, so 12 becomes "12"; zero or a negative
        // channel sends "".
        if (schannel>0){
            return PlaneBiz.getInstance().getGameInfo(getToken(),String.valueOf(schannel));
        }else{
            return PlaneBiz.getInstance().getGameInfo(getToken(),"");
        }
    }

    @Override
    public String getRankList() {
        // Calls the same getChenJiu as getChenJiuData, so both methods return the same data.
        return PlaneBiz.getInstance().getChenJiu();
    }

    @Override
    public void addChenJiuScore(int score) {
        // Sends the score without a token and returns nothing.
        PlaneBiz.getInstance().addChenJiu(score);
    }

    @Override
    public String getChenJiuData() {
        return PlaneBiz.getInstance().getChenJiu();
    }

    @Override
    protected String getTotelPrice(String goodsId, String number) {
        // The token first, then the goods id and quantity as strings.
        return PlaneBiz.getInstance().getTotelPrice(getToken(),goodsId,number);
    }

    @Override
    public String shareApp(String data) {
        return PlaneBiz.getInstance().shareApp(data);
    }

    @Override
    public String commonMethod(String para_name, String data) {
        // The token goes last here, while getCommonData sends none.
        return PlaneBiz.getInstance().commonMethod(para_name, data, getToken());
    }


    @Override
    public String getCommonData(String para_name) {
        return PlaneBiz.getInstance().getCommonData(para_name);
    }

    @Override
    protected String getShareInfo() {
        return PlaneBiz.getInstance().getShareInfo();
    }

    @Override
    protected String submitShareInfo(String day) {
        return PlaneBiz.getInstance().submitShareInfo(day);
    }

    @Override
    public String sendMonthChargeEvent(int tab_order) {
        // tab_order is passed on unchanged; none of the month-charge calls send a token.
        return PlaneBiz.getInstance().sendMonthChargeEvent(tab_order);
    }

    @Override
    public String updateMonthChargeEvent() {
        return PlaneBiz.getInstance().updateMonthChargeEvent();
    }

    @Override
    public String updateCUMonthChargeEvent() {
        return PlaneBiz.getInstance().updateCUMonthChargeEvent();
    }

    @Override
    protected String getArenaList() {
        return PlaneBiz.getInstance().getArenaList();
    }

    @Override
    protected String getArenaRival() {
        return PlaneBiz.getInstance().getArenaRival();
    }

    @Override
    protected String submitArenaResult(String cdata, String data, String index, String top) {
        // The four arena values are passed on in order, with no token.
        return PlaneBiz.getInstance().submitArenaResult(cdata,data,index,top);
    }
}
