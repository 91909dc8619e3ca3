package com.games.gp.sdks.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.biz.AdController;
import com.games.gp.sdks.ad.channel.BannerManager;
import com.games.gp.sdks.ad.channel.BaseChannel;
import com.games.gp.sdks.ad.channel.ChannelType;
import com.games.gp.sdks.ad.channel.NativeManager;
import com.games.gp.sdks.ad.channel.mobigame.GameShowData;
import com.games.gp.sdks.ad.inf.AdResultCallback;
import com.games.gp.sdks.ad.models.ADAdvanceConfig;
import com.games.gp.sdks.ad.models.FilterFlag;
import com.games.gp.sdks.ad.models.PushAdConfig;
import com.games.gp.sdks.ad.models.PushController;
import com.games.gp.sdks.ad.models.PushPoolManager;
import com.games.gp.sdks.ad.models.PushSelectResult;
import com.games.gp.sdks.ad.models.PushType;
import com.games.gp.sdks.ad.util.DataCenter;
import com.games.gp.sdks.ad.util.DataCenterNew;
import com.games.gp.sdks.ad.util.Utils;
import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AdSDKApi {

	public final static boolean useAppWall = false;
	
	public static boolean isDebugMode = false;
	public static boolean isSendLog = true;
	public static boolean isadditionAd = false;
	
	private static Activity mContext = null;

	/**
	 * Before initAd has run, this falls back to Global.gameContext cast to Activity.
	 */
	public static Activity GetContext()
	{
		if(mContext != null) return mContext;
		else return (Activity)Global.gameContext;
	}
	
	/**
	 * Only the first call has any effect. The data load is posted through run_Init and
	 * MSG_LOAD_DATAS to the main looper, which then hands the network load to a background thread.
	 */
	public static void initAd(Activity ctx) {
		if(!isInitialized) {
			isInitialized = true;
			Logger.i("initAd");
			mContext = ctx;
			Global.gameContext = ctx;
			
			GetHandler().postDelayed(run_Init, 1);
			
			BaseChannel.initAdClickPlug();
		}
	}

	public static void initAdClickPlug(String param) {
		BaseChannel.initAdClickPlug(param);
	}

	private static final int MSG_LOAD_DATAS = 6;
	private static Runnable run_Init = new Runnable() {
		public void run() {
			GetHandler().sendEmptyMessage(MSG_LOAD_DATAS);
		}
	};
	
	private static Handler mHandler = null;
	private static boolean isInitialized = false;

	public static boolean hasAdType(int type) {
		PushType pType = PushType.Parse(type);
		return PushPoolManager.checkTodayHasAdToPlayForType(pType);
	}

	public static ArrayList<String> video_pos_info;
	/**
	 * Returns "[]" when no positions were recorded, because ArrayList.toString prints an empty
	 * list that way.
	 */
	public static String getVideoPosInfo() {
		if (video_pos_info == null) {
			video_pos_info = new ArrayList<String>();
		}
		Logger.i("getVideoPosInfo=" + video_pos_info.toString());

		if (AdController.checkCanToast()) {
			Utils.show(mContext, "视频广告位置" + video_pos_info.toString());
		}
		
		return video_pos_info.toString();
	}

	private static String uid = "";
	public static void setUID(String id) {
		uid = id;
	}
	
	 private static int hasYWSDKFlag = -1;
	    public static boolean hasYWSDK()
	    {
	    	// The flag caches the lookup: -1 means not checked yet, 1 means present and 0 means
	    	// absent. Catching Throwable also counts linkage errors as absent.
	    	if(hasYWSDKFlag < 0) {
		    	try {
		    		Class.forName("com.obtalor.gamecenter.sdk.offline.api.SdkAPI");
		    		hasYWSDKFlag = 1;
		    	}catch(Throwable t) {
		    		hasYWSDKFlag = 0;
		    	}
	    	}
	    	
	    	return hasYWSDKFlag == 1;
	    }
	
	/**
	 * A non-empty uid is returned as cached. While it is empty, every call asks SdkAPI again if
	 * that class is present, and returns "" if it is absent.
	 */
	public static String getUid() {
		if(!"".equals(uid)) {
			return uid;
		} else {
			if(!hasYWSDK()) {
				return "";
			}
			
			uid = SdkAPI.getUid();
			
			return uid;
		}
	}

	public static String getChannelId() {
		return Utils.getChannelId();
	}

	public static boolean isFirstshow = true;
	
	/**
	 * A null or empty list is ignored and the previous data is kept; otherwise the stored list is
	 * replaced rather than appended to.
	 */
	public static void SetInnerPushDatas(List<GameShowData> datas) {
		if(datas == null || datas.size() == 0) {
			return;
		}
		innerPushDatas.clear();
		innerPushDatas.addAll(datas);
	}
	
	private static List<GameShowData> innerPushDatas = new ArrayList<GameShowData>() ;
	
	public static List<GameShowData> allPushDatas = new ArrayList<GameShowData>() ;
	public static void addPushData(GameShowData data) {
		Logger.d("addPushData=>" + data.icon);
		allPushDatas.add(data);
	}
	public static List<GameShowData> getAllPushDatas() {
		return allPushDatas;
	}


	public static String mGMGWallRewardTipFormat = "";
	public static int mGMGWallRwardBasicNum = 0;
	public static void setRewardTipTemplate(String fomat,int basic) {
		Logger.d("setRewardTipTemplate:" + fomat + " , " + basic);
		mGMGWallRewardTipFormat = fomat;
		mGMGWallRwardBasicNum = basic;
	}

	public static void SendGamePromotionLog(int position, String status) {
		AdController.getInstance().SendNotAdLog("gp_promote_show", position, status);
	}
	
	public static void LoadData() {
		Logger.d("===>LoadData<===");

		// A pending load message is removed first, so a direct call and a queued one do not both
		// start a load.
		GetHandler().removeMessages(MSG_LOAD_DATAS);
		new Thread(new Runnable() {
			public void run() {
				AdController.getInstance().loadNetData();
			}
		}).start();
	}
	
	/**
	 * realAdType is set before posting, and the 1 ms delay makes the show run on the main thread
	 * after the current call returns.
	 */
	private static void ShowAd(final PushAdConfig config)
	{
		config.realAdType = PushType.AD; 
		GetHandler().postDelayed(new Runnable() {
			public void run() {
				AdController.getInstance().showAd(config);
			}
		}, 1);
	}
	
	/**
	 * VIP users get OnVIPSkip and no open ad. Otherwise the open ad is shown one second later,
	 * unlike the other types.
	 */
	private static void ShowOpenAd(final PushAdConfig config) {
		if(IsVip()) {
			if(config.callback != null) {
				config.callback.OnVIPSkip(PushType.OpenAD.value);
			}			
			return;
		}

		config.realAdType = PushType.OpenAD;
		GetHandler().postDelayed(new Runnable() {
			public void run() {
				AdController.getInstance().showOpenAd(config);
			}
		},1000);
	}

	private static void ShowNativeAd(final PushAdConfig config)
	{
		config.realAdType = PushType.NativeAD;
		GetHandler().postDelayed(new Runnable() {
			public void run() {
				AdController.getInstance().showNativeAd(config);
			}
		}, 1);

	}

	private static void ShowVideo(final PushAdConfig config)
	{
		config.realAdType = PushType.Video;
		
		GetHandler().postDelayed(new Runnable() {
			public void run() {
				AdController.getInstance().showVideo(config);
			}
		}, 1);
	}

	/**
	 * Stored as 1 or 0, and IsVip treats only 1 as VIP, with a default of 0.
	 */
	public static void SetIsVip(boolean vip) {
		DataCenter.SetIntToSp("is_ad_vip", vip ? 1 : 0);
	}

	public static boolean IsVip() {
		return DataCenter.GetIntFromSp("is_ad_vip", 0) == 1;
	}
	
	public static void ShowWithCallbackName(int type,final String callbackName) {
		Logger.i("ShowWithCallbackName");
		// A type of 0 or more reports as AD and a negative type reports as Video, the same sign
		// rule Show uses.
		final PushType pushType = type >= 0?PushType.AD : PushType.Video;
		AdResultCallback callback = CreateNewAdResultCallback(pushType, callbackName);
		Show(type, callback);
	}

	public static String price = "1";

	public static String getAdPrice() {
		return price;
	}

	private static void UnitySendMessage(String callbackName, String methodName, String arg) {
		try {
			// When the Unity player class is absent, the lookup throws before UnityPlayer is
			// touched, so builds without Unity only log.
			Class.forName("com.unity3d.player.UnityPlayer");
			UnityPlayer.UnitySendMessage(callbackName, methodName, arg); 
		} catch(Exception e) {
    		e.printStackTrace();
    		Logger.i("无unity");
    	}
	}

	/**
	 * Each result first clears the playing flag for the type given in pos. It then forwards to
	 * Unity using this callback's own pushType, not pos, as "value" or "value_time".
	 */
	private static AdResultCallback CreateNewAdResultCallback(final PushType pushType, final String callbackName) {
		AdResultCallback callback = new AdResultCallback() {
			public void OnSuccess(int pos) {// 请求广告成功
				if(pos == PushType.AD.value) {
					DataCenter.isAdPlaying = false;
				} else if(pos == PushType.Video.value) {
					DataCenter.isVideoPlaying = false;
				}
				
				UnitySendMessage(callbackName, "OnSuccess", pushType.value + "");
			}

			public void OnVIPSkip(int pos) {// vip用户请求广告跳过
				if(pos == PushType.AD.value) {
					DataCenter.isAdPlaying = false;
				} else if(pos == PushType.Video.value) {
					DataCenter.isVideoPlaying = false;
				}
				
				UnitySendMessage(callbackName, "OnVIPSkip", pushType.value + "");
			}

			public void OnPlaying(int pos) {// 指定类型广告在播放中，不做处理
			}

			public void OnFail(int pos) {
				if(pos == PushType.AD.value) {
					DataCenter.isAdPlaying = false;
				} else if(pos == PushType.Video.value) {
					DataCenter.isVideoPlaying = false;
				}
				
				UnitySendMessage(callbackName, "OnFail", pushType.value + "");
			}

			public void OnNoData(int pos) {// 无广告配置数据
				if(pos == PushType.AD.value) {
					DataCenter.isAdPlaying = false;
				} else if(pos == PushType.Video.value) {
					DataCenter.isVideoPlaying = false;
				}
				
				UnitySendMessage(callbackName, "OnNoData", pushType.value + "");
			}

			public void OnLimit(int pos) {// 达到广告播放上限
				if(pos == PushType.AD.value) {
					DataCenter.isAdPlaying = false;
				} else if(pos == PushType.Video.value) {
					DataCenter.isVideoPlaying = false;
				}
				
				UnitySendMessage(callbackName, "OnLimit", pushType.value + "");
			}

			public void OnCD(float time, int pos) {// 在CD时间内
				if(pos == PushType.AD.value) {
					DataCenter.isAdPlaying = false;
				} else if(pos == PushType.Video.value) {
					DataCenter.isVideoPlaying = false;
				}
				
				UnitySendMessage(callbackName, "OnCD", pushType.value + "_" + time);
			}

			public void OnGMGWallReward(float mult) {
				DataCenter.isVideoPlaying = false;
				// The reward is always reported under type 3, for example "3_1.5" for a multiplier
				// of 1.5.
				UnitySendMessage(callbackName, "OnGMGWallReward", "3_" + mult);
			}
		};
		return callback;
	}

	public static AdResultCallback mcallback= null;

	public static void Show(int positionID, final AdResultCallback callback) {
		try {
			// Requests are throttled to one per 3000 ms across all positions. A second call inside
			// the window gets OnFail with 0 for positions of 0 or more and 1 for negative ones,
			// and ShowLY is not run.
			if(!issecond) {
				issecond = true;
				// The flag is cleared on the main looper, so the window only ends once that thread
				// gets to the posted runnable.
				GetHandler().postDelayed(new Runnable() {
					public void run() {
						issecond = false;
					}
				},3000);
				ShowLY(positionID,callback);
			}else {
                Logger.e("位置[" + positionID + "] 重复请求");
                callback.OnFail(positionID >= 0 ? 0 : 1);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static int showPosition = 0; //当前请求的广告位置
	private static  boolean issecond = false;

	public static void ShowSupplyAd(int positionID, final AdResultCallback callback) {
		Logger.d("ShowSupplyAd =" + positionID + "=callback=" + callback);
		mcallback = callback;
		showPosition = positionID;

		Logger.e("游戏请求在位置[" + positionID + "] 展示广告");
		// Callbacks report AD for positions of 0 or more and Video for negative ones, whatever
		// unit is finally shown.
		int pushType = (positionID >= 0 ? PushType.AD.value : PushType.Video.value);
		FilterFlag result = FilterFlag.可以展示广告;
		PushType _finalPoolType = PushType.Null;
		ChannelType _signChannel = ChannelType.Null;
		// 获取并检查广告类型
		ADAdvanceConfig data = PushPoolManager.findAdvanceConfig(
				positionID);
		Logger.e("位置(" + positionID + ") 的高级选项配置为: " + data);
		if (data == ADAdvanceConfig.NOT_FOUND) {
			if(positionID >= 0)
			{
				result = FilterFlag.缺少高级选项配置;
			}else{
				_finalPoolType = PushType.Video;
			}
		}
		else {
			_finalPoolType = data.getPushType();
			_signChannel = data.getSignChannel();
			if (data.maxPlayTimeOneDay > 0 && PushController.getAdPlayedTimesToDayAtPosition(positionID) >= data.maxPlayTimeOneDay) {
				result = FilterFlag.达到播放上限;
			}
			else {
				if (_finalPoolType == PushType.AD) {
					if (positionID < 0 && data.useCd && PushController.getNextRevert2AdTimeRemain() > 0) {
						result = FilterFlag.在CD等待中;
					}
					else {
						int rand = new Random().nextInt(1000);
						if (rand >= data.mPushRate) {
							result = FilterFlag.概率跳过;
						}
					}
				}
				if (result == FilterFlag.可以展示广告) {
					if (_signChannel != ChannelType.Null && !PushPoolManager.checkChannelCanPlay(_signChannel, _finalPoolType)) {
						Logger.d("在位置(" + positionID + ") 希望播放["+ data.getSignChannel() + ", " + data.getPushType() + "]，但是没有准备好，按正常逻辑执行");
						_signChannel = ChannelType.Null;
						if(positionID >= 0)
						{
							_finalPoolType = PushType.AD;
						}else{
							_finalPoolType = PushType.Video;
						}
					}

					//当高级选项配置了不符合资源配置时，设置为游戏默认广告位置的控制
					if (!PushPoolManager.checkIsPushTypeHasReady(_finalPoolType)) {
						if(positionID >= 0)
						{
							_finalPoolType = PushType.AD;
						}else{
							_finalPoolType = PushType.Video;
						}
						Logger.e("在位置 " + positionID + " [" + _finalPoolType + "] 类型广告没有准备好，重置为游戏默认广告类型");
					}

					if (!PushPoolManager.checkHasData(_finalPoolType)) {
						_finalPoolType = PushType.Null;
						result = FilterFlag.无广告配置数据;
					}
				}
			}
		}
		Logger.e("位置(" + positionID + ")在高级选项检测后 [" + _finalPoolType + ", " + _signChannel + ", " + result + "]");
		PushSelectResult selectResult = null;
		boolean isAutoConvertVideoToAD = false;
		if (PushPoolManager.checkSupplyADExist(_finalPoolType)) {
			if (result != FilterFlag.达到播放上限 && (result == FilterFlag.可以展示广告 || positionID < 0)) {
				selectResult = PushPoolManager.findNextSupplyPushItem(_finalPoolType, _signChannel);
				if (selectResult.mPushItem == null && positionID < 0 && !PushController.canAutoConvertVideoToAD()) {
					result = FilterFlag.没有准备好的广告;
				}
				else {
					if (selectResult.mPushItem == null) {
						result = FilterFlag.没有准备好的广告;
						_finalPoolType = PushType.Null;
					}
					else {
						result = FilterFlag.可以展示广告;
					}
				}
			}
			Logger.e("位置(" + positionID + ")补充广告最后筛选结果为 [" + _finalPoolType + ", " + _signChannel + ", " + result + "]");
		}
		else if (result == FilterFlag.可以展示广告) {
			result = FilterFlag.没有准备好的广告;
		}
		String testToastInfo = "";
		switch (result) {
			case 概率跳过: {
				testToastInfo = "no_rate";
				if (callback != null) {
					callback.OnFail(pushType);
				}
			}
			break;
			case 达到播放上限: {
				testToastInfo = "limit";
				if (callback != null) {
					callback.OnLimit(pushType);
				}
			}
			break;
			case 缺少高级选项配置: {
				testToastInfo = "no_advance";
				if (callback != null) {
					callback.OnFail(pushType);
				}
			}
			break;
			case 没有准备好的广告: {
				testToastInfo = "no_ready";
				if (callback != null) {
					callback.OnFail(pushType);
				}
			}
			break;
			case 无广告配置数据: {
				testToastInfo = "no_data";
				if (callback != null) {
					callback.OnFail(pushType);
				}
			}
			break;
			case 有同类型广告在播放中: {
				testToastInfo = "playing";
				if (callback != null) {
					callback.OnPlaying(pushType);
				}
			}
			break;
			case 在CD等待中: {
				testToastInfo = "cding";
				if (callback != null) {
					callback.OnCD(PushController.getNextRevert2AdTimeRemain() / 1000L, pushType);
				}
			}
			break;
			case VIP用户: {
				testToastInfo = "vip";
				if (callback != null) {
					callback.OnVIPSkip(pushType);
				}
			}
			break;
			case 可以展示广告: {
				testToastInfo = "play";
				PushAdConfig adConfig = new PushAdConfig();
				adConfig.callback = callback;
				adConfig.position = positionID;
				// Reached only with a supply item: without a supply pool the result is no_ready.
				adConfig.mItem = selectResult.mPushItem;
				if(adConfig.position == 888)
				{
					ShowOpenAd(adConfig);
					return;
				}
				if(!isAutoConvertVideoToAD){
					if (data != null && (data.getRealPushType() != PushType.Null || data.getRealSignChannel() != ChannelType.Null)) {
						if ((data.getRealPushType() == PushType.Null || data.getRealPushType() == adConfig.mItem.mUnitType) &&
								(data.getRealSignChannel() == ChannelType.Null || data.getRealSignChannel() == adConfig.mItem.mChannel)) {

							data.setConvertSuccess();
						}
					}
				}

				if (adConfig.mItem.mUnitType == PushType.AD) {
					ShowAd(adConfig);
					if(isAutoConvertVideoToAD){
						PushController.setLastVideoAutoConvertToADTime();
						testToastInfo = "swith_screenad";
					}
					else{
						if(positionID < 0 && adConfig.mItem.mPoolType == PushType.AD){
							PushController.setLastVideoToAdTime();
							testToastInfo = "swith_screenad";
						}
					}
				}
				else if(adConfig.mItem.mUnitType == PushType.NativeAD){
					ShowNativeAd(adConfig);
				}
				else {
					ShowVideo(adConfig);
					if(positionID >= 0 && adConfig.mItem.mPoolType == PushType.Video){
						testToastInfo = "swith_videoad";
					}
				}
			}
			break;
		}
		if (selectResult != null && selectResult.mPushItem != null) {
			Utils.tryShowTestToast("(国内) " + positionID + " [" + selectResult.mPushItem.mPoolType + ", " + selectResult.mPushItem.mUnitType + ", " + selectResult.mPushItem.mChannel + ", " + PushController.getPushItemAlreadyPlayTimesToday(selectResult.mPushItem) + "/" + selectResult.mPushItem.mUnitMaxTimeOneDay + ", " + testToastInfo + "]");
		}
		else {
			Utils.tryShowTestToast("(国内) " + positionID + " 请求广告[" + testToastInfo + "]");
		}
	}



	public static void ShowLY(int positionID, final AdResultCallback callback) {

		Logger.d("ShowLY =" + positionID + "=callback=" + callback);
		mcallback = callback;
		showPosition = positionID;

		Logger.e("游戏请求在位置[" + positionID + "] 展示广告");
		int pushType = (positionID >= 0 ? PushType.AD.value : PushType.Video.value);
		FilterFlag result = FilterFlag.可以展示广告;
		PushType _finalPoolType = PushType.Null;
		ChannelType _signChannel = ChannelType.Null;
		// 获取并检查广告类型
		ADAdvanceConfig data = PushPoolManager.findAdvanceConfig(
				positionID);
		Logger.e("位置(" + positionID + ") 的高级选项配置为: " + data);
		// A positive position without an advance config fails, while a negative one still tries
		// the Video pool.
		if (data == ADAdvanceConfig.NOT_FOUND) {
			if(positionID >= 0)
			{
				result = FilterFlag.缺少高级选项配置;
			}else{
				_finalPoolType = PushType.Video;
			}
		}
		else {
			_finalPoolType = data.getPushType();
			_signChannel = data.getSignChannel();
			// A maxPlayTimeOneDay of 0 or less means the position has no daily cap.
			if (data.maxPlayTimeOneDay > 0 && PushController.getAdPlayedTimesToDayAtPosition(positionID) >= data.maxPlayTimeOneDay) {
				result = FilterFlag.达到播放上限;
			}
			else {
				if (_finalPoolType == PushType.AD) {
					// The CD wait is applied only to negative positions whose config has useCd
					// set.
					if (positionID < 0 && data.useCd && PushController.getNextRevert2AdTimeRemain() > 0) {
						result = FilterFlag.在CD等待中;
					}
					else {
						// rand is uniform in 0..999 and the ad is shown only when rand <
						// mPushRate, so mPushRate is a per-mille rate. For example, 300 passes
						// about 30% of requests, 0 or less always skips and 1000 or more never
						// skips.
						int rand = new Random().nextInt(1000);
						if (rand >= data.mPushRate) {
							result = FilterFlag.概率跳过;
						}
					}
				}
				if (result == FilterFlag.可以展示广告) {
					// A signed channel that cannot play is dropped, and the pool falls back to the
					// default for the position's sign.
					if (_signChannel != ChannelType.Null && !PushPoolManager.checkChannelCanPlay(_signChannel, _finalPoolType)) {
						Logger.d("在位置(" + positionID + ") 希望播放["+ data.getSignChannel() + ", " + data.getPushType() + "]，但是没有准备好，按正常逻辑执行");
						_signChannel = ChannelType.Null;
						if(positionID >= 0)
						{
							_finalPoolType = PushType.AD;
						}else{
							_finalPoolType = PushType.Video;
						}
					}

					//当高级选项配置了不符合资源配置时，设置为游戏默认广告位置的控制
					if (!PushPoolManager.checkIsPushTypeHasReady(_finalPoolType)) {
						if(positionID >= 0)
						{
							_finalPoolType = PushType.AD;
						}else{
							_finalPoolType = PushType.Video;
						}
						Logger.e("在位置 " + positionID + " [" + _finalPoolType + "] 类型广告没有准备好，重置为游戏默认广告类型");
					}

					// With no data for the resolved pool, the pool is cleared so the later lookup
					// is skipped, except for negative positions.
					if (!PushPoolManager.checkHasData(_finalPoolType)) {
						_finalPoolType = PushType.Null;
						result = FilterFlag.无广告配置数据;
					}
				}
			}
		}
		Logger.e("位置(" + positionID + ")在高级选项检测后 [" + _finalPoolType + ", " + _signChannel + ", " + result + "]");
		PushSelectResult selectResult = null;
		// For negative positions the item lookup runs even after a CD or rate skip, and its
		// outcome replaces that earlier result.
		if (result != FilterFlag.达到播放上限 && (result == FilterFlag.可以展示广告 || positionID < 0)) {
			selectResult = PushPoolManager.findNextPushItem(_finalPoolType, _signChannel);
			if (selectResult.mPushItem == null) {
				if (selectResult.isLimit) {
					result = FilterFlag.达到播放上限;
				} else {
					result = FilterFlag.没有准备好的广告;
				}
				_finalPoolType = PushType.Null;
			}
			else {
				result = FilterFlag.可以展示广告;
			}
		}
		// 同类型广告正在播放时跳过
		if (_finalPoolType != PushType.Null) {
			// A same-type ad already playing, according to DataCenterNew, overrides a successful
			// selection.
			if(_finalPoolType == PushType.AD && DataCenterNew.getIsADPlaying() ||
					_finalPoolType == PushType.Video && DataCenterNew.getIsVideoPlaying()) {
				_finalPoolType = PushType.Null;
				result = FilterFlag.有同类型广告在播放中;
			}
		}
		Logger.e("位置(" + positionID + ")最后筛选结果为 [" + _finalPoolType + ", " + _signChannel + ", " + result + "]");
		// From here the pool is forced back to the default for the position's sign, whatever was
		// chosen above, so the supply lookup below always searches the AD pool for positions of 0
		// or more and the Video pool for negative ones.
		if (positionID >= 0) {
			_finalPoolType = PushType.AD;
		}
		else {
			_finalPoolType = PushType.Video;
		}
		boolean isAutoConvertVideoToAD = false;
		// The supply pool is consulted only when the main lookup found no ready item; a daily
		// limit, a same-type-playing result or a config failure never reaches it.
		if (result == FilterFlag.没有准备好的广告 && PushPoolManager.checkSupplyADExist(_finalPoolType)) {
			if (result != FilterFlag.达到播放上限) {
				selectResult = PushPoolManager.findNextSupplyPushItem(_finalPoolType, _signChannel);
				if (selectResult.mPushItem == null && positionID < 0 && !PushController.canAutoConvertVideoToAD()) {
					result = FilterFlag.没有准备好的广告;
				}
				else {
					if (selectResult.mPushItem == null) {
						result = FilterFlag.没有准备好的广告;
						_finalPoolType = PushType.Null;
					}
					else {
						result = FilterFlag.可以展示广告;
					}
				}
			}
			Logger.e("位置(" + positionID + ")补充广告最后筛选结果为 [" + _finalPoolType + ", " + _signChannel + ", " + result + "]");
		}
		String testToastInfo = "";
		switch (result) {
			case 概率跳过: {
				testToastInfo = "no_rate";
				if (callback != null) {
					callback.OnFail(pushType);
				}
			}
			break;
			case 达到播放上限: {
				testToastInfo = "limit";
				if (callback != null) {
					callback.OnLimit(pushType);
				}
			}
			break;
			case 缺少高级选项配置: {
				testToastInfo = "no_advance";
				if (callback != null) {
					callback.OnFail(pushType);
				}
			}
			break;
			case 没有准备好的广告: {
				testToastInfo = "no_ready";
				if (callback != null) {
					callback.OnFail(pushType);
				}
			}
			break;
			case 无广告配置数据: {
				testToastInfo = "no_data";
				if (callback != null) {
					callback.OnFail(pushType);
				}
			}
			break;
			case 有同类型广告在播放中: {
				testToastInfo = "playing";
				if (callback != null) {
					callback.OnPlaying(pushType);
				}
			}
			break;
			case 在CD等待中: {
				testToastInfo = "cding";
				if (callback != null) {
					// The remaining time is divided by 1000L before the float conversion, so it is
					// whole seconds. For example, 4500 ms is reported as 4.
					callback.OnCD(PushController.getNextRevert2AdTimeRemain() / 1000L, pushType);
				}
			}
			break;
			case VIP用户: {
				testToastInfo = "vip";
				if (callback != null) {
					callback.OnVIPSkip(pushType);
				}
			}
			break;
			case 可以展示广告: {
				testToastInfo = "play";
				PushAdConfig adConfig = new PushAdConfig();
				adConfig.callback = callback;
				adConfig.position = positionID;
				adConfig.mItem = selectResult.mPushItem;
				// Position 888 is routed to the open ad and returns early, so it skips the
				// convert-success check and the test toast.
				if(adConfig.position == 888)
				{
					ShowOpenAd(adConfig);
					return;
				}
				// setConvertSuccess is called only when the chosen item matches every real type or
				// channel the config sets; a Null field matches anything.
				if(!isAutoConvertVideoToAD){
					if (data != null && (data.getRealPushType() != PushType.Null || data.getRealSignChannel() != ChannelType.Null)) {
						if ((data.getRealPushType() == PushType.Null || data.getRealPushType() == adConfig.mItem.mUnitType) &&
								(data.getRealSignChannel() == ChannelType.Null || data.getRealSignChannel() == adConfig.mItem.mChannel)) {

							data.setConvertSuccess();
						}
					}
				}

				if (adConfig.mItem.mUnitType == PushType.AD) {
					ShowAd(adConfig);
					if(isAutoConvertVideoToAD){
						PushController.setLastVideoAutoConvertToADTime();
						testToastInfo = "swith_screenad";
					}
					else{
						if(positionID < 0 && adConfig.mItem.mPoolType == PushType.AD){
							PushController.setLastVideoToAdTime();
							testToastInfo = "swith_screenad";
						}
					}
				}
				else if(adConfig.mItem.mUnitType == PushType.NativeAD){
					ShowNativeAd(adConfig);
				}
				else {
					ShowVideo(adConfig);
					if(positionID >= 0 && adConfig.mItem.mPoolType == PushType.Video){
						testToastInfo = "swith_videoad";
					}
				}
			}
			break;
		}
		if (selectResult != null && selectResult.mPushItem != null) {
			Utils.tryShowTestToast("(国内) " + positionID + " [" + selectResult.mPushItem.mPoolType + ", " + selectResult.mPushItem.mUnitType + ", " + selectResult.mPushItem.mChannel + ", " + PushController.getPushItemAlreadyPlayTimesToday(selectResult.mPushItem) + "/" + selectResult.mPushItem.mUnitMaxTimeOneDay + ", " + testToastInfo + "]");
		}
		else {
			Utils.tryShowTestToast("(国内) " + positionID + " 请求广告[" + testToastInfo + "]");
		}
	}
	
	public static void ShowNative(int x, int y, int showPos, int number, int id, String callback){
		Logger.e("ShowNative>>>position" + id + "," + x + ", " + y + ", " + showPos);
	}
	
	public static void ShowNative2(int x, int y, int showPos, int number, int id, String callback) {
	}
	
	public static void HideNative(boolean que) {
		Logger.d("HideNative>>>bigMode=" + que);
		NativeManager.HideNative();
	}
	
	public static void HideBanner() {
		BannerManager.HideBanner(false);
	}
	
	public static int getBannerHight() {
		return BannerManager.getBannerViewHight();
	}
	
	public static boolean isAdReady(int type, int position) {
		return true;
	}

	/**
	 * The handler is created lazily on the main looper, so everything posted through it runs on
	 * the UI thread.
	 */
	private static Handler GetHandler() {
		if (mHandler == null) {
			mHandler = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
						case MSG_LOAD_DATAS:
							LoadData();
							break;
						default:
							break;
					}
					super.handleMessage(msg);
				}
			};
		}
		return mHandler;
	}
	
	/**
	 * True only when the LTADManager class can be loaded.
	 */
	public static boolean hasLYAd() {
		boolean result = true;
		
		try {
			Class.forName("com.games.gp.sdks.ad.channel.LTADManager");
		} catch(Exception e) {
			result = false;
		}
		
		return result;
	}
	
	/**
	 * The callback is used only for failures; the banner itself is shown with a null callback.
	 */
	public static void ShowBanner(int adtype,final boolean  bottom,  final String callbackName) {
		AdResultCallback callback = CreateNewAdResultCallback(PushType.Banner, callbackName);
		try {
			final BaseChannel base = getChannel();
			Logger.i("ShowBanner base>>>"+base);
			if(base == null) {
				if(callback != null) {
					callback.OnFail(PushType.Banner.value);
				}
			} else {
				base.showBanner(adtype, -1, bottom, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			callback.OnFail(PushType.Banner.value);
		}
	}
	
	/**
	 * Resolves "com.games.gp.sdks.ad.channel.<name>Manager" through its static getInstance; for
	 * example, "OPPO" gives OPPOManager. Any reflection failure yields null.
	 */
	private static BaseChannel getChannel(String channelName) {
		final String clsPath = "com.games.gp.sdks.ad.channel."+channelName+"Manager";
		Class<?> cls = null;
		BaseChannel chl = null;
		try {
			cls = Class.forName(clsPath);
			Method getInstance = cls.getMethod("getInstance");
			if(getInstance == null) {
				return null;
			}

			chl = (BaseChannel)getInstance.invoke(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return chl;
	}
	
	/**
	 * OPPO is tried first, and VIVO only when OPPO is unavailable.
	 */
	private static BaseChannel getChannel() {
		BaseChannel chl = getChannel("OPPO");
		if(chl == null) {
			chl = getChannel("VIVO");
		}
		
		return chl;
	}
	

	public static boolean  isNativeSF = false;

}
