/*
 * Carries real-name checks between the platform and a Unity game, returning each result as a JSON
 * string {status, msg} to the named Unity object's "OnResult" method through SingleAPI. A per-uid
 * "1" flag in the "certification_info" preferences lets checkRealNameIsGetReward answer without a
 * request. Network calls run on a ThreadPool through execute, which stores that flag whenever the
 * server reply has status "1". The channel certification panel reports age but does not store the
 * flag.
 */
package com.obtalor.gamecenter.sdk.offline.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtalor.certification.biz.PlatChecker;
import com.obtalor.certification.listener.CertificationCallback;
import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.net.CertificationNet;
import com.obtalor.gamecenter.sdk.offline.utils.ThreadPool;

import org.json.JSONObject;

public class CertificationAPI {

	/**
	 * Created on first use and then reused by every later call, including calls on pool threads.
	 */
	private static CertificationNet mCertificationNet;
	/**
	 * Cached after the first lookup, so the context passed on later calls is not used to open it
	 * again.
	 */
	private static SharedPreferences preferences = null;

	private static CertificationNet getCertificationNet(){
		if (mCertificationNet == null){
			mCertificationNet = new CertificationNet();
		}
		return mCertificationNet;
	}

	// 获取SharedPreferences配置信息
	private static String getStateValue(Context context, String key) {
		if (preferences == null) {
			preferences = context.getSharedPreferences("certification_info", Context.MODE_PRIVATE);
		}
		// Returns "0" when no value is stored for the key, so an unknown uid counts as not
		// certified.
		return preferences.getString(key, "0");
	}

	// 保存SharedPreferences配置信息
	private static void setStateValue(Context context, String key, String value) {
		if (preferences == null) {
			preferences = context.getSharedPreferences("certification_info", Context.MODE_PRIVATE);
		}
		preferences.edit().putString(key, value).apply();
	}

	// 获取uid是否实名成功了
	private static String __getCertificationState(Context context){
		// The key is the current uid from SdkAPI, so each uid gets its own flag and a uid change
		// switches flags.
		return getStateValue(context, SdkAPI.getUid());
	}

	// 设置uid实名结果
	private static void __setCertificationState(Context context, String value){
		setStateValue(context, SdkAPI.getUid(), value);
	}

	/**
	 * 返回数据给unity
	 * @param status 实名结果 0 未实名或者实名失败  1 实名成功
	 * @param msg 附带信息，实名成功时为年龄
	 */
	private static String setJsonString(int status, String msg){
		// Returns an empty string if building the JSON fails.
		String resultString = "";
		try {
			JSONObject obj = new JSONObject();
			obj.put("status", status);
			obj.put("msg", msg);
			resultString = obj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultString;
	}

	private static void sendMessageToUnity(String callbackObjectName, String message){
		SingleAPI.sendMessageToUnity(callbackObjectName, "OnResult", message);
	}

	private interface Executor{
		String doLogic();
	}

	/**
	 * The work and the message to Unity both run on a pool thread, not on the caller's thread.
	 */
	private static void execute(final Executor executor, final String callbackObjectName){
		ThreadPool.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				String resultString = executor.doLogic();
				try {
					// A reply that is not JSON, or has no "status", is logged and is still sent to
					// Unity as it came.
					JSONObject object = new JSONObject(resultString);
					String status = object.getString("status");
					// 实名成功了
					if ("1".equals(status)){
						// Global.gameContext is used because the pool thread has no context of its
						// own.
						__setCertificationState(Global.gameContext, "1");
					}
				}catch (Exception e){
					e.printStackTrace();
				}
				sendMessageToUnity(callbackObjectName, resultString);
			}
		});
	}

	/**
	 * 检查实名状态
	 * @param callbackObjectName 游戏中的回调gameobject
	 */
	public static void checkRealNameIsGetReward(final String callbackObjectName){
		String state = __getCertificationState(Global.gameContext);
		// 如果是已经实名，则直接返回
		if ("1".equals(state)){
			// A stored flag answers at once on the caller's thread, without any request.
			sendMessageToUnity(callbackObjectName, setJsonString(1, "已经实名"));
			return;
		}
		// 如果是未实名，则请求平台
		execute(new Executor() {
			@Override
			public String doLogic() {
				return getCertificationNet().checkRealNameIsGetReward();
			}
		}, callbackObjectName);
	}

	/**
	 * 领取实名奖励
	 */
	public static void getRealNameReward(final String callbackObjectName){
		// Unlike the status check this always makes a request, and it also stores the flag when
		// the reply status is "1".
		execute(new Executor() {
			@Override
			public String doLogic() {
				return getCertificationNet().getRealNameReward();
			}
		}, callbackObjectName);
	}

	/**
	 * 打开OPPO渠道的实名面板
	 */
	public static void showRealNamePage(final String callbackObjectName){
		try {
			// Probes for the channel SDK class; if it is missing the exception is caught below and
			// an empty message goes to Unity.
			Class.forName("com.nearme.game.sdk.GameCenterSDK");
			PlatChecker.showChannelCertification(new CertificationCallback() {
				@Override
				public void onFail(Object msg) {
					// Failure sends status 0 with an empty msg.
					sendMessageToUnity(callbackObjectName, setJsonString(0, ""));
				}

				@Override
				public void OnSuccess(Object msg) {
					int age = 0;
					try{
						JSONObject object = new JSONObject(msg.toString());
						// The age falls back to 0 when the payload has no "age" field or is not
						// JSON.
						age = object.optInt("age", 0);
					}catch (Exception e){
						e.printStackTrace();
					}
					// msg carries the age as a decimal string, so an age of 18 becomes "18".
					sendMessageToUnity(callbackObjectName, setJsonString(1, age + ""));
				}
			});
		}catch (Exception e){
			e.printStackTrace();
			sendMessageToUnity(callbackObjectName, "");
		}
	}
}
