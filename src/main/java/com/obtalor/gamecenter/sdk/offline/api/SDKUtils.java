/*
 * Static helpers behind the game-facing SDK API. They read and write the clipboard and
 * preferences, build a device UUID, open app-store pages, and apply the server's pack-list
 * configuration. Most UI requests from the game do not touch views directly. They post a message
 * code to a per-Activity Handler from getHandler, which runs dialogs, toasts and web pages on that
 * Activity's main looper. onGetPacksList stores the pack-list JSON, opens the latch that
 * waitForPackList blocks on, and on its first call only applies limits and flags and queues the
 * startup dialogs. Global.gameContext is cast to Activity throughout, so it must be an Activity
 * before these helpers are called.
 */
package com.obtalor.gamecenter.sdk.offline.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obtalor.PaymentSdkV2.model.Oppounity;
import com.obtalor.certification.config.CertifiactionConfig;
import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.Res;
import com.obtalor.gamecenter.sdk.offline.biz.ActivityBiz;
import com.obtalor.gamecenter.sdk.offline.biz.ActivityCenterBiz;
import com.obtalor.gamecenter.sdk.offline.biz.GameAdBiz;
import com.obtalor.gamecenter.sdk.offline.biz.PlaneBiz;
import com.obtalor.gamecenter.sdk.offline.biz.PreventAddiction;
import com.obtalor.gamecenter.sdk.offline.config.Constants;
import com.obtalor.gamecenter.sdk.offline.listener.CheckTipsListener;
import com.obtalor.gamecenter.sdk.offline.models.ActivityCenter;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.ActivityCenterDialog;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.AgreementDialog;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.CertificationDialog;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.ComplaintDialog;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.FullDialog;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.LowMoneyTipsDialog;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.MailDialog;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.NewCertificationDialog;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.NewTksSupporDialog;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.RankListDialog;
import com.obtalor.gamecenter.sdk.offline.utils.EncryptUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.offline.utils.SharedPreferencesDataManager;
import com.obtalor.gamecenter.sdk.offline.utils.SysCaller;
import com.obtalor.gamecenter.sdk.offline.utils.UrlUtils;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;
import com.ltsdk.thumbsup.SDK;
import com.ltsdk.thumbsup.SdkCallBackR;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.ApiCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public class SDKUtils {
	/**
	 * Log tag for most messages here; several methods log under "Unity" instead.
	 */
	private static final String TAG = "SdkAPI";
	/**
	 * Returned by GetUuid when any step of building the device UUID throws.
	 */
	private static String DEFAULT_UUID = "00000000-0000-0000-ffff-000000000000";

	/**
	 * Message codes switched on in getHandler's handleMessage; each sender here sets one of them
	 * as Message.what.
	 */
	private static final int MSG_SHOW_TOAST = 6;
	private static final int MSG_SHOW_INIT_AD = 8;
	private static final int MSG_SHOW_UNITY_TOAST = 9;
	private static final int MSG_SHOW_MAIL = 12;
	private static final int MSG_SHOW_CDKEY = 14;
	private static final int MSG_SHOW_INIT_BY_POSITION = 15;
	private static final int MSG_SHOW_ACTIVITY_PAGE = 20;
	private static final int MSG_SHOW_RANK_PAGE = 30;
	private static final int MSG_SHOW_FULL_PAGE = 31;
	private static final int MSG_SHOW_GUIDE_COMMENT = 32;
	private static final int MSG_SHOW_SPREAD_DIALOG = 33;
	private static final int MSG_JUMP_OPPO_GAMECENTER=34;
	private static final int MSG_LAUNCH_OPPO_GAMECENTER=36;
	/**
	 * Count of one, so it opens only once, when onGetPacksList first holds a parsed pack list;
	 * afterwards await returns at once.
	 */
	private static final CountDownLatch mPackListLock = new CountDownLatch(1);
	/**
	 * Set at the start of the first onGetPacksList call, so the one-time configuration runs once
	 * per process even if that call's JSON fails to parse.
	 */
	private static boolean isfirstgetPacklist = false;
	/**
	 * Set from the pack list's PushSdkControl flag; hasSpreadData reports no task until it is
	 * true.
	 */
	private static boolean isinitSpread=false;
	/**
	 * Static so the certification Runnable posted from onGetPacksList can read the server value
	 * when it runs on the UI thread.
	 */
	private static int showCertificationFlag = 0;

	public static Context getContext() {
		return Global.gameContext;
	}

	/**
	 * Dumps every entry of the preferences file named after the package into a JSON object, using
	 * each value's toString. Returns "" when the file has no entries. An entry whose conversion
	 * throws, such as one with a null value, is skipped alone. A failure before the loop returns
	 * "{}".
	 */
	public static String GetUserData(Context activity) {
		JSONObject object = new JSONObject();
		try {
			SharedPreferences preference = activity.getSharedPreferences(
					activity.getPackageName(), Context.MODE_PRIVATE);

			Map map = preference.getAll();

			if (map == null || map.size() == 0)
				return "";

			Iterator iterator = map.keySet().iterator();
			while (iterator.hasNext()) {
				try {
					String key = (String) iterator.next();
					Object value = map.get(key);
					object.put(key, value.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return object.toString();
	}

	/**
	 * Returns the first item of the primary clip as text. Returns "" when there is no clip, the
	 * clip is not text/plain, or the item's text is null. Only item 0 is read, even if the clip
	 * holds more.
	 */
	public static String getClipboardStr() {
		Log.i(TAG, "getClipboardStr start");
		ClipboardManager clipboardManager = (ClipboardManager) Global.gameContext
				.getSystemService(Context.CLIPBOARD_SERVICE);
		String result = "";
		if (!clipboardManager.hasPrimaryClip()) {
			Log.i(TAG, "clipboard  no parm");
			return result;
		}
		if (clipboardManager.getPrimaryClipDescription().hasMimeType(
				"text/plain")) {
			ClipData.Item item = clipboardManager.getPrimaryClip().getItemAt(0);

			if (item.getText() == null) {
				Log.i(TAG, "item.getText() is null");
				return result;
			}

			Log.i(TAG, "item.getText() =" + item.getText());
			result = result + item.getText();
		}
		return result;
	}

	/**
	 * Replaces the primary clip with a plain-text clip labelled "text". The return value is "" in
	 * every case, and errors are only printed.
	 */
	public static String setClipboardStr(String content) {
		String result = "";
		try {
			ClipboardManager clipboardManager = (ClipboardManager) Global.gameContext
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboardManager.setPrimaryClip(ClipData.newPlainText("text",
					content));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Blocks the calling thread until onGetPacksList has stored a parsed pack list, then returns
	 * it as a JSON string. If no parse ever succeeds, the await does not return. An interrupt
	 * lands in the catch and yields "".
	 */
	public static String waitForPackList() {
		String result = "";
		try {
			if (Global.packListJson == null) {
				// The latch is counted down only after Global.packListJson is set, so after await
				// returns the null check below is only a guard.
				mPackListLock.await();
			}
			result = Global.packListJson == null ? "" : Global.packListJson.toString();
		} catch (Exception e) {
			Log.e("Unity", "waitForLoginResult:" + e.getMessage());
			e.printStackTrace();
		}
		return result;
	}


	/**
	 * True only for the two app ids compared here; onGetPacksList uses it to gate the low-memory
	 * tip.
	 */
	private static boolean checkNeedTipMemory() {
		int appId = SdkAPI.getAppId();
		if (appId == 307 || appId == 342)
			return true;
		return false;
	}

	/**
	 * Receives the server pack list as a JSON string. The first non-empty string that parses is
	 * kept in Global.packListJson and releases waiters. The first call, whatever its content, also
	 * applies configuration: limits, flags and the startup dialogs.
	 */
	public static void onGetPacksList(final String packList) {
		Log.i(TAG, "onGetPacksList :" + packList);
		// Only the first successful parse is stored; later lists do not replace it, though they
		// still reach the latch check.
		if (Global.packListJson == null && !TextUtils.isEmpty(packList)) {
			try {
				Global.packListJson = new JSONObject(packList);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			if (Global.packListJson != null) {
				if (mPackListLock.getCount() > 0) {
					mPackListLock.countDown();
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}

		// 第一次获取时执行相关配置
		if (!isfirstgetPacklist) {
			isfirstgetPacklist = true;
			int preventAddition = 0;
			// Starts from the cached value. It is replaced by the server's PreventAddiction value,
			// defaulting to 0, only when a "param" object is present.
			preventAddition = SharedPreferencesDataManager
					.getPreventAdditionTimeCache();
			boolean needCertificate = false;
			boolean needTipMemory = false;
			boolean needAgreement = false;
			boolean needShowComment = false;
			try {
				JSONObject data = new JSONObject(packList);

				Global.pageLogJson = data;

				int status = data.optInt("status", 0);
				if (status == 1) {
					Utils.clearOrderInfo(getContext());
				}

				// Each limit falls back to the default shown when its key is missing, for example
				// guest_time 60 and normal_time 90. These limits are kept in static certification
				// config fields.
				JSONObject objParam = data.optJSONObject("param");
				if (objParam != null) {
					CertifiactionConfig.GUEST_GAME_TIME_LIMIT = objParam
							.optInt("guest_time", 60);
					CertifiactionConfig.HOLIDAY_TIME_LIMIT = objParam.optInt(
							"holiday_time", 180);
					CertifiactionConfig.NORMAL_TIME_LIMIT = objParam.optInt(
							"normal_time", 90);
					CertifiactionConfig.TODAY_1_LIMIT_PRICE = objParam.optInt(
							"today_1_price", 50);
					CertifiactionConfig.TODAY_2_LIMIT_PRICE = objParam.optInt(
							"today_2_price", 100);
					CertifiactionConfig.MONTH_1_LIMIT_PRICE = objParam.optInt(
							"month_1_price", 200);
					CertifiactionConfig.MONTH_2_LIMIT_PRICE = objParam.optInt(
							"month_2_price", 400);
					int userapp = objParam.optInt("userAppForce", 0);
					int userAppStop = objParam.optInt("userAppStop", 0);
					SharedPreferencesDataManager.setIsStopUserAppList(userAppStop);
					// A value of 1 triggers an app-list upload here. userAppStop is saved
					// regardless of its value.
					if (userapp == 1) {
						PackHelper.uploadUserAppList(false ,getContext());
					}
					String strAgreement = objParam.optString("showAgreement", "");
					// The agreement dialog is needed only when the server asks for it and no
					// agreement result has been saved yet.
					if ("1".equals(strAgreement)) {
						if (!SharedPreferencesDataManager.getAgreementResult())
							needAgreement = true;
					}

					String strInitPush = objParam.optString("PushSdkControl", "");
					if ("1".equals(strInitPush)) {
						isinitSpread = true;
					}

					showCertificationFlag = objParam.optInt("showCertification", 0);
					int priceCertification = objParam.optInt("PriceCertification", -1);
					// Certification is requested when showCertification is positive and
					// PriceCertification is absent (default -1) or negative. It is then dropped if
					// an ID card number is already stored.
					if (showCertificationFlag > 0 && priceCertification < 0) {
						needCertificate = true;
					} else {
						needCertificate = false;
					}
					if (needCertificate) {
						String certificationNo =  SharedPreferencesDataManager.getUserIDCard();
						needCertificate = TextUtils.isEmpty(certificationNo);
					}
					preventAddition = objParam.optInt("PreventAddiction", 0);

					// commentCount lists start counts separated by "_". For "3_10" with a stored
					// start count of 10, the array ["3","10"] contains "10", so the comment guide
					// is shown.
					String strCommentCount =  objParam.optString("commentCount", "");
					if(!TextUtils.isEmpty(strCommentCount))
					{
						int TimesOnLine=SharedPreferencesDataManager.getStartUpTimes();
						Log.e("Unity","currentGameTimesOnLine="+TimesOnLine);
						String[] arrDestArray = strCommentCount.split("_");
						if(arrDestArray == null || arrDestArray.length==0)
						{
							needShowComment=false;
						}
						else {
							needShowComment = Arrays.asList(arrDestArray).contains(TimesOnLine+"");
						}
					}
					//判断是否需要init 推送SDK
					if(isinitSpread)
					{
						try {
							Class.forName("com.ltsdk.thumbsup.SDK");
							Log.e("Unity","isinitSpread");
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("channelId", Utils.getChannelId(getContext()));
							map.put("gameId", String.valueOf(Global.appId));
							map.put("version",Utils.getVersion(getContext()));
							SDK.Init(getContext(), map);
						}catch (Exception e){
							e.printStackTrace();
							Log.e("Unity","isinitSpread Error");

						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs even when parsing failed, using the cached value in that case.
			PreventAddiction.initRecordingtime(preventAddition);
			// All three must hold: one of the two app ids, total memory under 1024 as reported by
			// Utils.getTotalMemory, and no earlier notice recorded.
			if (checkNeedTipMemory()
					&& Utils.getTotalMemory(getContext()) < 1024
					&& !SharedPreferencesDataManager.getIsAlreadyNoticeMemoryNotEnough()) {
				needTipMemory = true;
			}

			// Requires the game context to be an Activity. The dialogs are created inside
			// runOnUiThread because this method may be called off the UI thread.
			Activity activity = (Activity) getContext();
			if (needTipMemory) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The notice is recorded before the dialog is shown, so the low-memory tip
						// appears at most once across launches.
						SharedPreferencesDataManager
								.setAlreadyNoticeMemoryNotEnough();
						new LowMoneyTipsDialog(getContext(),
								1, "", null)
						.show();
					}
				});
			}
			// This goes through the Handler (MSG_SHOW_GUIDE_COMMENT) instead of building the
			// dialog directly.
			if(needShowComment)
			{
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showGuideCommentDialog();
					}
				});
			}

			if (needCertificate) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Mapping: flag 3 gives the new dialog in mode 2, flag 4 or higher gives
						// the new dialog in mode 1, flag 2 gives the old dialog in mode 2, and
						// flag 1 gives the old dialog in mode 1.
						if (showCertificationFlag > 2) {
							new NewCertificationDialog(
									getContext(),
									showCertificationFlag == 3 ? 2
											: 1,
									"", null).show();
						} else {
							new CertificationDialog(getContext(),
									showCertificationFlag == 2 ? 2
											: 1,
									"", null).show();
						}
					}
				});
			}

			if (needAgreement) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						new AgreementDialog(getContext(), null).show();
					}
				});
			}
		}
	}

	/**
	 * Opens the store detail page that matches the channel id. Each recognized id builds its own
	 * VIEW intent, usually pinned to one store package with a market or store URI for this
	 * package. An unknown id shows a toast and starts nothing. If no activity accepts the intent,
	 * for example because the store app is not installed, startActivity throws and the catch shows
	 * a different toast.
	 */
	public static void JumpToMarket(String ChannelId) {
		try {
			Intent intent = null;
			String curApkPkg = getContext().getPackageName();
			if ("0002000".equals(ChannelId)) {
				Uri uri = Uri.parse("migamecenter://details?pkgname="
						+ curApkPkg);
				intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.setPackage("com.xiaomi.gamecenter");
			} else if ("0002405".equals(ChannelId)) {
				Uri uri = Uri
						.parse("http://www.samsungapps.com/appquery/appDetail.as?appId="
								+ curApkPkg);
				intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.setPackage("com.sec.android.app.samsungapps");
			} else if ("0002427".equals(ChannelId)) {
				intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				// For this channel the target page is chosen by app id rather than by package
				// name.
				if (SdkAPI.getAppId() == 342) {
					intent.setData(Uri
							.parse("vivogame://game.vivo.com/openjump?id=VIVO_GAME_ID_1&j_type=1&t_from=com.vivo.game"));
				} else {
					intent.setData(Uri
							.parse("vivogame://game.vivo.com/openjump?id=VIVO_GAME_ID_2&j_type=1&t_from=com.vivo.game"));
				}
			} else if ("0001142".equals(ChannelId)) {
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=com.obtalor.xiongdakuaipao"));
				// This branch uses a fixed package id in the URI rather than curApkPkg.
				intent.setPackage("com.oppo.market");
			} else if ("4000000".equals(ChannelId)
					|| "0002617".equals(ChannelId)
					|| "4000002".equals(ChannelId)) {
				Uri uri = Uri.parse("market://details?id=" + curApkPkg);
				intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.setPackage("com.tencent.android.qqdownloader");
			} else if ("0000699".equals(ChannelId)) {
				Uri uri = Uri.parse("market://details?id=" + curApkPkg);
				intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.setPackage("com.huawei.gamebox");
			} else if ("0000843".equals(ChannelId)) {
				Uri uri = Uri.parse("market://details?id=" + curApkPkg);
				intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.setPackage("com.qihoo.appstore");
			} else if ("0001214".equals(ChannelId)
					|| "0000700".equals(ChannelId)
					|| "0002150".equals(ChannelId)
					|| "0001685".equals(ChannelId)
					) {
				Uri uri = Uri.parse("market://details?id=" + curApkPkg);
				intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.setPackage("com.baidu.appsearch");
			} else if ("0002490".equals(ChannelId)) {
				Uri uri = Uri.parse("market://details?id=" + curApkPkg);
				intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.setPackage("com.aliyun.wireless.vos.appstore");
			} else if ("0002631".equals(ChannelId)) {
				Uri uri = Uri.parse("http://app.meizu.com/games/public/detail?package_name="
								+ curApkPkg);
				intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.setPackage("com.meizu.flyme.gamecenter");
				intent.putExtra("push_message_id",-1);
			} else {
				Message msg = new Message();
				msg.what = MSG_SHOW_TOAST;
				msg.obj = "未找到对应的渠道号配置";
				Handler handler = getHandler((Activity) Global.gameContext);
				handler.sendMessage(msg);
			}

			if (intent != null)
				getContext().startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = MSG_SHOW_TOAST;
			msg.obj = "未安装应用市场";
			Handler handler = getHandler((Activity) Global.gameContext);
			handler.sendMessage(msg);
		}
	}

	/**
	 * Builds a UUID from device identifiers. The high 64 bits are the sign-extended hashCode of
	 * the ANDROID_ID string. The low 64 bits pack the IMEI hash into the top half and the ICCID
	 * hash into the bottom half. Any exception returns DEFAULT_UUID.
	 */
	public static String GetUuid(Activity activity) {
		Log.i(TAG, "GetUuid()");
		String uuid = DEFAULT_UUID;
		try {
			String IMEI = Utils.getImei(activity);
			// Concatenating with "" turns a null ICCID into the string "null", so hashCode does
			// not throw.
			String ICCID = "" + Utils.getIccid(activity);

			long androidIdHash = ("" + Settings.Secure.getString(
					activity.getContentResolver(), Settings.Secure.ANDROID_ID))
					.hashCode();
			long imeiHash = IMEI.hashCode();
			long iccidHash = ICCID.hashCode();
			// Masking keeps a negative ICCID hash from sign-extending over the IMEI half. For
			// imeiHash 1 and iccidHash -1, the result is 0x00000001FFFFFFFF; without the mask it
			// would be -1.
			long phoneIdsHash = (imeiHash << 32) | (iccidHash & 0xFFFFFFFFL);
			UUID deviceUuid = new UUID(androidIdHash, phoneIdsHash);
			uuid = deviceUuid.toString();
		} catch (Exception e) {
			// 容错处理
		}
		return uuid;
	}

	/**
	 * With no network this returns before storing the position, so a pending message keeps any
	 * earlier position.
	 */
	public static void showInitAdByPositionT(int position) {
		Log.i(TAG, "showInitAdByPositionT " + position);
		if (!SysCaller.isNetWorking(Global.gameContext)) {
			Log.i(TAG, "GameAd no net");
			return;
		}
		Constants.curPosition = position;
		Handler handler = getHandler((Activity) Global.gameContext);
		handler.sendEmptyMessage(MSG_SHOW_INIT_BY_POSITION);
	}

	/**
	 * Shows a developer tip, then opens the rank web page in a dialog. The package name and score
	 * are encrypted before being sent, and the key "Scroe" is sent exactly as written.
	 */
	public static void oldRank(String strpackName,String score) {
		Log.i("oldRank",score);
		SDKUtils.ShowTip(false, "-oldRank方法已经过时，如果需要请及时更新为showWebPage方法，具体使用流程可查看后台API文档或者联系SDK开发人员");
		String url = "http://games.example:8100/bear/index.php?m=Top";
		url = UrlUtils.getInstance().getUrlConfig(url);
		HashMap<String, String> mapParam = new HashMap<String, String>();
		mapParam.put("isScore", "2");
		mapParam.put("list",EncryptUtil.encrypt(String.valueOf(strpackName)));
		mapParam.put("Scroe",EncryptUtil.encrypt(String.valueOf(score)));
		SingleAPI.showWebViewByDialog(url,mapParam);
	}

	/**
	 * Stores the caller-supplied list for MailDialog to read, then queues the mail dialog on the
	 * UI thread.
	 */
	public static void showMailDialogT(String activityList) {
		Log.i(TAG, "showMailDialogT list=" + activityList);
		SDKUtils.ShowTip(false, "-showMailDialogT方法已经表示为过时，请及时更新为getMailPage方法，具体使用流程请参考后台API文档或者联系SDK开发人员");
		Global.activityList = activityList;
		Message msg = new Message();
		msg.what = MSG_SHOW_MAIL;
		Handler handler = getHandler((Activity) Global.gameContext);
		handler.sendMessage(msg);
	}

	/**
	 * Same as showMailDialogT, but the list is serialized from Global.activityData.
	 */
	public static void getMailPage() {
		Log.i(TAG, "getMailPage");
		Global.activityList = Global.activityData.toJson(Global.activityData);
		Message msg = new Message();
		msg.what = MSG_SHOW_MAIL;
		Handler handler = getHandler((Activity) Global.gameContext);
		handler.sendMessage(msg);
	}

	/**
	 * Returns true only when the activity center list is non-empty and a page was queued.
	 * Otherwise nothing is stored or shown.
	 */
	public static boolean showActivityPageT(String activityList) {
		boolean flag = false;
		SDKUtils.ShowTip(false, "-showActivityPageT方法已经被标识为过时方法,应该改用getActivityPage进行调用，具体调用流程可查看后台文档或者咨询相应人员");
		Log.i(TAG, "showActivityPageT list=" + activityList);
		ArrayList<ActivityCenter> list =ActivityCenterBiz.getInstance().activityCenters;
		if (list != null && list.size() != 0) {
			Global.activityList = activityList;
			Handler handler = getHandler((Activity) Global.gameContext);
			handler.sendEmptyMessage(MSG_SHOW_ACTIVITY_PAGE);
			flag = true;
		}
		return flag;
	}

	/**
	 * Same check as showActivityPageT, but the list is serialized from Global.activityData. The
	 * Handler then decides between a single web page and the center dialog.
	 */
	public static boolean getActivityPage() {
		Log.i(TAG, "getActivityPage");
		boolean flag = false;
		ArrayList<ActivityCenter> list =ActivityCenterBiz.getInstance().activityCenters;
		if (list != null && list.size() != 0) {
			Global.activityList = Global.activityData
					.toJson(Global.activityData);
			Handler handler = getHandler((Activity) Global.gameContext);
			handler.sendEmptyMessage(MSG_SHOW_ACTIVITY_PAGE);
			flag = true;
		}
		return flag;
	}

	/**
	 * Refreshes Global.activityList and totalPrice from Global.activityData. The initial ad is
	 * queued only with network. The full page is queued whenever Global.isShowFullPage is set,
	 * even offline.
	 */
	public static void getAdPage() {
		Log.i(TAG, "getAdPage()");
		Global.activityList = Global.activityData.toJson(Global.activityData);
		Log.i("SdkAPI", Global.activityList.toString());
		try {
			JSONObject data = new JSONObject(Global.activityList);
			if (data.has("totalPrice"))
				Global.totalPrice = data.getInt("totalPrice");
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (!SysCaller.isNetWorking(Global.gameContext)) {
			Log.i(TAG, "GameAd no net");
		} else {
			Handler handler = getHandler((Activity) Global.gameContext);
			handler.sendEmptyMessage(MSG_SHOW_INIT_AD);
		}

		if (Global.isShowFullPage) {
			Handler handlerFull = getHandler((Activity) Global.gameContext);
			handlerFull.sendEmptyMessage(MSG_SHOW_FULL_PAGE);
		}
	}
	
	
	/**
	 * A null or empty package list is sent as "0", so RankListDialog always receives a non-null
	 * string.
	 */
	public static void getRankPage(String packageNames) {
		if (packageNames == null || "".equals(packageNames)) {
			packageNames ="0";
		}
		Message msg = new Message();
		msg.what = MSG_SHOW_RANK_PAGE;
		msg.obj = packageNames;
		Handler handler = getHandler((Activity) Global.gameContext);
		handler.sendMessage(msg);
	}

	/**
	 * Unlike getAdPage, totalPrice and the list come from the caller's string. A parse failure
	 * leaves totalPrice unchanged but still stores the list.
	 */
	public static void showInitAdT(String list) {
		Log.i(TAG, "showInitAdT " + list);
		SDKUtils.ShowTip(false, "-showInitAdT方法已过时,需要改为getAdPage方法");
		try {
			JSONObject data = new JSONObject(list);
			if (data.has("totalPrice"))
				Global.totalPrice = data.getInt("totalPrice");
		} catch (Exception e) {
			e.printStackTrace();
		}

		Global.activityList = list;

		if (!SysCaller.isNetWorking(Global.gameContext)) {
			Log.i(TAG, "GameAd no net");
			return;
		}

		Handler handler = getHandler((Activity) Global.gameContext);
		handler.sendEmptyMessage(MSG_SHOW_INIT_AD);
	}

	public static void showToastT(String content) {
		Log.i(TAG, "showToastT " + content);
		Message msg = new Message();
		msg.obj = content;
		msg.what = MSG_SHOW_UNITY_TOAST;
		Handler handler = getHandler((Activity) Global.gameContext);
		handler.sendMessage(msg);
	}

	/**
	 * Opens the activity web page with the encrypted list and the sort id. For app id 307 the
	 * configured URL is sent to Unity as JumpActivity instead of opening a dialog.
	 */
	public static void activityPage(String list,String sort_id) {
		SDKUtils.FuncUnknown("activityPage");
		Log.i(TAG, "activityPage list=" + list +" id="+sort_id);
		String url = "http://games.example:8100/activity/";
		url = UrlUtils.getInstance().getUrlConfig(url);
		HashMap<String, String> mapParam = new HashMap<String, String>();
		//加密
		mapParam.put("data", EncryptUtil.encrypt(String.valueOf(list)));
        mapParam.put("id", sort_id);
        
        int appId = SdkAPI.getAppId();
		
		if (307 == appId) {
			if (url != null && !url.equals("")) {
				Log.i("SdkAPI", "sendMessageToUnity=" + "JumpActivity" + "=" + url);
				SingleAPI.sendMessageToUnity("JumpActivity",url);
			}
		} else {
			SingleAPI.showWebViewByDialog(url,mapParam);
		}
	}

	/**
	 * Sends the list as-is; String.valueOf turns null into "null".
	 */
	public static void showBearRecharge(String list) {
		SDKUtils.FuncUnknown("showBearRecharge");
		String mUrl = "http://games.example:8100/bear/index.php";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("list", String.valueOf(list));
		SingleAPI.showWebViewByDialog(mUrl, params);
	}

	public static void showMyDaiJinJuan(String list) {
		SDKUtils.FuncUnknown("showMyDaiJinJuan");
		String mUrl = "http://games.example:8100/bear/index.php?m=Center&a=my";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("list", String.valueOf(list));
		params.put("isScore", "2");
		SingleAPI.showWebViewByDialog(mUrl, params);
	}

	/**
	 * The callback name travels in msg.obj to showCdKeyDialog, which runs on the UI thread.
	 */
	public static void showCDKeyT(String callback) {
		Log.i(TAG, "showCDKeyT callback =" + callback);
		Message msg = new Message();
		msg.what = MSG_SHOW_CDKEY;
		msg.obj = callback;
		Handler handler = getHandler((Activity) Global.gameContext);
		handler.sendMessage(msg);
	}

	/**
	 * Called from onGetPacksList when the start count matches. The Handler shows the support
	 * dialog, and its result either opens a complaint dialog (1) or jumps to the market (0).
	 */
	public static void showGuideCommentDialog() {
		Message msg = new Message();
		msg.what = MSG_SHOW_GUIDE_COMMENT;
		msg.obj = "GuideCommentDialog";
		Log.e("Unity",msg.obj.toString());
		Handler handler = getHandler((Activity) Global.gameContext);
		handler.sendMessage(msg);
	}

	/**
	 * Always false unless the first pack list enabled the push SDK; only then is SDK.HaveTask
	 * queried.
	 */
	public static boolean hasSpreadData()
	{
		boolean hasdata =false;
		if(!isinitSpread)
		{
			hasdata =false;
		}else{
			hasdata=SDK.HaveTask();
			Log.e("Unity","hasSpreadData="+hasdata);
		}
		return hasdata;
	}

	/**
	 * The Handler opens the push SDK page and reports "1" or "0" to this callback through
	 * OnResult.
	 */
	public static void showSpreadDialog(String callbackName) {
		Log.e("Unity","showSpreadDialog>>>"+callbackName);
		Message msg = new Message();
		msg.what = MSG_SHOW_SPREAD_DIALOG;
		msg.obj = callbackName;
		Handler handler = getHandler((Activity) Global.gameContext);
		handler.sendMessage(msg);
	}

	/**
	 * Runs the forum-URL request directly on the calling thread and reports "1" on success. It
	 * reports "0" on failure or when the game-center SDK class is absent.
	 */
	public static void jumpOPPOGameCenter(final String callbackName) {
		Log.e("Unity","jumpOPPOGameCenter>>>"+callbackName);
		Log.i("Unity", "callbackName="+ callbackName);
		try{
			Class.forName("com.nearme.game.sdk.GameCenterSDK");
			GameCenterSDK.getInstance().doGetForumUrl(new ApiCallback() {

				@Override
				public void onSuccess(String s) {
					SingleAPI.sendMessageToUnity(callbackName, "OnResult", "1");
				}

				@Override
				public void onFailure(String s, int i) {
					SingleAPI.sendMessageToUnity(callbackName, "OnResult", "0");
					Log.i("Unity", "jump oppo gamecenter faild="+s);
				}
			});
		}
		catch (Exception e){
			e.printStackTrace();
			SingleAPI.sendMessageToUnity(callbackName, "OnResult", "0");
		}
	}

	/**
	 * False when the game-center SDK class is missing or the check throws. Otherwise the SDK
	 * decides from the stored activity and its launch intent.
	 */
	public static boolean isFormGameCenter() {
		Log.e("Unity","isFormOpenCenter 12211>>>");
		boolean fromGameCenter=false;
		try{
			Class.forName("com.nearme.game.sdk.GameCenterSDK");
			Log.e("Unity","isFormOpenCenter Oppounity>>>");
			GameCenterSDK.getInstance();
			fromGameCenter=GameCenterSDK.isFromGameCenter(Oppounity.mActivity,Oppounity.mActivity.getIntent());
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		return fromGameCenter;
	}

	/**
	 * Queued so that the game center is launched from the main looper.
	 */
	public static void launchGameCenter() {
		Log.e("Unity","launchOpenCenter>>>");
		Message msg = new Message();
		msg.what = MSG_LAUNCH_OPPO_GAMECENTER;
		msg.obj = "";
		Handler handler = getHandler((Activity) Global.gameContext);
		handler.sendMessage(msg);
	}

	
	//显示弹出窗 输入兑换码
	static void showCdKeyDialog(final String callbackName) {
		
		final EditText cdKey = new EditText(Global.gameContext);
		cdKey.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		LinearLayout layout = new LinearLayout(Global.gameContext);
		layout.addView(cdKey);
		
		AlertDialog mDialog = new AlertDialog.Builder(Global.gameContext)
				.setTitle("输入兑换码").setPositiveButton(Res.getString(Global.gameContext, "lab_confirm")
						, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								final String cdKeyInput = cdKey.getText().toString();
								Message msg ;
								if ("".equals(cdKeyInput)) {
									msg = new Message();
									msg.what = MSG_SHOW_TOAST;
									msg.obj = "兑换码为空";
									Handler handler = getHandler((Activity) Global.gameContext);
									handler.sendMessage(msg);
								}else{
									try {
										new Thread() {
											public void run() {
												String token = SdkAPI.getToken();
												String code = PlaneBiz.getInstance().getCDKey(token, cdKeyInput);
												if (callbackName == null
														|| code == null)
													return;
												
												SingleAPI.sendMessageToUnity(callbackName, code);
												
											};
										}.start();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

							}
						}).setNegativeButton(Res.getString(Global.gameContext, "exit_game_cancel"), null).create();
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setCancelable(false);
		mDialog.setView(layout);
		mDialog.show();
	}

	/**
	 * Caches one Handler per Activity, so repeated calls from the same Activity share a queue and
	 * its ordering.
	 */
	private static final HashMap<Activity, Handler> handlers = new HashMap<Activity, Handler>();

	/**
	 * 在主线程上实例化Handler
	 */
	static Handler getHandler(Activity activity) {
		Handler handler = handlers.get(activity);
		if (handler == null) {
			// Bound to the Activity's main looper, so every case below runs on the UI thread no
			// matter which thread sent the message.
			handler = new Handler(activity.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					// 处理不同事件
					switch (msg.what) {
					case MSG_SHOW_TOAST:

						// Every sender of this code sets msg.obj to a non-null string.
						showToast(msg.obj.toString());
						break;
					case MSG_SHOW_INIT_AD:
						GameAdBiz gameAd = GameAdBiz
								.getInstance();
						gameAd.showInitAd();
						break;
					// The position is read from Constants.curPosition when the message is handled,
					// not when it is sent.
					case MSG_SHOW_INIT_BY_POSITION:
						 ActivityBiz.getInstance().showInitAdByPosition(
								 Constants.curPosition);
						break;
					case MSG_SHOW_UNITY_TOAST:
						showToast((String) msg.obj);
						break;
					case MSG_SHOW_MAIL:
						new MailDialog(Global.gameContext).show();
						break;
					case MSG_SHOW_ACTIVITY_PAGE:
						try {
							ArrayList<ActivityCenter> list =ActivityCenterBiz.getInstance().activityCenters;
							if (list != null && list.size() > 0) {
								// A single entry of type 0 goes straight to its web page through
								// activityPage. Any other single entry, or several entries, opens
								// the center dialog.
								if (list.size() == 1) {
									ActivityCenter activityCenter = list.get(0);
									if(activityCenter!=null && activityCenter.getType()==0){
									activityPage(Global.activityList,	list.get(0).getId());
									}else{
										new ActivityCenterDialog(
												Global.gameContext, list).show();
									}
								} else {
									new ActivityCenterDialog(
											Global.gameContext, list).show();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case MSG_SHOW_CDKEY:
						try {
							showCdKeyDialog((String)msg.obj);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case MSG_SHOW_RANK_PAGE:
						new RankListDialog(Global.gameContext, msg.obj
								.toString()).show();
						break;
					case MSG_SHOW_FULL_PAGE:
						new FullDialog(Global.gameContext).show();
						break;
					case MSG_SHOW_GUIDE_COMMENT:
						new NewTksSupporDialog(getContext(),new CheckTipsListener(){

							@Override
							public void onResult(int means) {
								if(means==1){
									new ComplaintDialog(getContext(),2,"",null).show(); 
								}
								else if(means==0){
									JumpToMarket(SdkAPI.getChannelId());
								}
							}}).show();
						break;
					case MSG_SHOW_SPREAD_DIALOG: {
						final String callbackName = msg.obj.toString();
						Log.i("Unity", "callbackName="+ callbackName);
						try {
							// The SDK result is sent back to Unity as "1" on success and "0" on
							// failure. An exception from Open is only printed, and no result is
							// sent.
							SDK.Open(new SdkCallBackR() {//完成的回调
								@Override
								public void OnSuccess(int arg0) {
									SingleAPI.sendMessageToUnity(callbackName, "OnResult", "1");
								}
								@Override
								public void Onfail() {//失败回调
									SingleAPI.sendMessageToUnity(callbackName, "OnResult", "0");
								}
							});
						}catch (Exception e){
							e.printStackTrace();
						}
					}
					break;
					case MSG_JUMP_OPPO_GAMECENTER: {

						// Same flow as jumpOPPOGameCenter, run on the UI thread.
						final  String callbackName=msg.obj.toString();
						Log.i("Unity", "callbackName="+ callbackName);
						try{
							Class.forName("com.nearme.game.sdk.GameCenterSDK");
							GameCenterSDK.getInstance().doGetForumUrl(new ApiCallback() {

								@Override
								public void onSuccess(String s) {
									SingleAPI.sendMessageToUnity(callbackName, "OnResult", "1");
								}

								@Override
								public void onFailure(String s, int i) {
									SingleAPI.sendMessageToUnity(callbackName, "OnResult", "0");
									Log.i("Unity", "jump oppo gamecenter faild="+s);
								}
							});
						}
						catch (Exception e){
							e.printStackTrace();
							SingleAPI.sendMessageToUnity(callbackName, "OnResult", "0");
						}
					}
					break;
					case MSG_LAUNCH_OPPO_GAMECENTER: {
						try{
							Class.forName("com.nearme.game.sdk.GameCenterSDK");
							GameCenterSDK.getInstance().launchGameCenter(Global.gameContext);
						}
						catch (Exception e){
							e.printStackTrace();
						}
					}
					break;
					default:
						break;
					}
				}
			};
			handlers.put(activity, handler);
		}
		return handler;
	}

	/**
	 * Shows a short toast. Callers here go through the Handler so this runs on the main looper.
	 */
	static void showToast(String content) {
		Toast.makeText(Global.gameContext, content, Toast.LENGTH_SHORT).show();
	}


	/**
	 * Shows a developer toast only when the channel id equals the value compared below. Text that
	 * starts with "-" is shown as given; otherwise bRemoved chooses between the removed-method and
	 * soon-removed-method messages appended to the name.
	 */
	public static void ShowTip(boolean bRemoved, String functionName)
	{
		String ChannelId=SdkAPI.getChannelId();
		if("9999999".equals(ChannelId))
		{
			Message msg = new Message();
			msg.what = MSG_SHOW_TOAST;
			if(functionName.startsWith("-"))
				msg.obj = functionName;
			else if(bRemoved)
				msg.obj = functionName+" 方法已经被删除，检测到当前游戏正在使用该接口，游戏应该及时了解情况并进行修改";
			else
				msg.obj = functionName+" 方法已经被标识为不可用，即将被删除，检测到当前游戏正在使用该接口，游戏应该及时了解情况并进行修改";
			Log.e("Unity",msg.obj.toString());
			Handler handler = getHandler((Activity) Global.gameContext);
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * Same channel gate as ShowTip, with a fixed message appended to the function name.
	 * activityPage, showBearRecharge and showMyDaiJinJuan call it on entry.
	 */
	public static void FuncUnknown(String functionName)
	{
		String ChannelId=SdkAPI.getChannelId();
		if("9999999".equals(ChannelId))
		{
			Message msg = new Message();
			msg.what = MSG_SHOW_TOAST;
			msg.obj = functionName + " 功能未知，先发现当前游戏在使用，如果知道细节请联系SDK人员进行确认，谢谢合作";
			Log.e("Unity",msg.obj.toString());
			Handler handler = getHandler((Activity) Global.gameContext);
			handler.sendMessage(msg);
		}
	}
}
