/*
 * A singleton that loads the ad config from the server into PushPoolManager, shows a chosen
 * PushAdConfig through its item's channel manager, and posts event logs. A show sets the
 * DataCenter playing flag for its type before the channel is asked and clears it in the one
 * listener. That listener also counts the play through PushController on success and passes the
 * result on to the config's callback. An exception while starting a show goes through the same
 * listener as a failure, so that path does not leave the flag set.
 */
package com.games.gp.sdks.ad.biz;

import android.app.Activity;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.AdSDKApi;
import com.games.gp.sdks.ad.channel.BaseChannel;
import com.games.gp.sdks.ad.models.PushAdConfig;
import com.games.gp.sdks.ad.models.PushController;
import com.games.gp.sdks.ad.models.PushPoolManager;
import com.games.gp.sdks.ad.models.PushType;
import com.games.gp.sdks.ad.util.DataCenter;
import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.gamecenter.sdk.offline.utils.ThreadPool;

import org.json.JSONObject;

public class AdController {
	static final String CONFIG_URL = "http://api.sdkservice.example/ad/config";
	static final String LOG_URL = "http://api.sdkservice.example/ad/log";

	private static final AdController instance = new AdController();

	public static AdController getInstance() {
		return instance;
	}

	/** Test mode: the request toasts show. */
	public static boolean checkCanToast() {
		return AdSDKApi.isDebugMode;
	}

	/** Blocks on the network: callers run it off the main thread. A failure keeps the old config. */
	public void loadNetData() {
		try {
			// An empty JSON object is posted. On any exception, malformed JSON included, load is
			// not reached, so the previous pools stay in force.
			String text = HttpClientUtil.postJSON(CONFIG_URL, new JSONObject());
			PushPoolManager.load(new JSONObject(text));
		} catch (Exception e) {
			Logger.e("广告配置加载失败: " + e);
		}
	}

	/**
	 * The four public show methods differ only in name. All go through show, which uses
	 * config.realAdType, not the method that was called.
	 */
	public void showAd(PushAdConfig config) {
		show(config);
	}

	public void showOpenAd(PushAdConfig config) {
		show(config);
	}

	public void showNativeAd(PushAdConfig config) {
		show(config);
	}

	public void showVideo(PushAdConfig config) {
		show(config);
	}

	/**
	 * Only AD and Video have flags; other types leave DataCenter untouched.
	 */
	private static void setPlaying(PushType type, boolean playing) {
		if (type == PushType.AD) {
			DataCenter.isAdPlaying = playing;
		} else if (type == PushType.Video) {
			DataCenter.isVideoPlaying = playing;
		}
	}

	/** Shows config.mItem through its channel as config.realAdType; a success counts the play. */
	private void show(final PushAdConfig config) {
		final PushType type = config.realAdType;
		// The callback receives type.value, so a Video show reports 1. The play is counted before
		// the callback runs, so the callback already sees the new daily count.
		BaseChannel.ShowListener listener = new BaseChannel.ShowListener() {
			public void onResult(boolean success) {
				Logger.i("位置(" + config.position + ") " + type + " 展示" + (success ? "成功" : "失败"));
				setPlaying(type, false);
				if (success) {
					PushController.addPlayTimes(config.position, config.mItem);
				}
				if (config.callback != null) {
					if (success) {
						config.callback.OnSuccess(type.value);
					} else {
						config.callback.OnFail(type.value);
					}
				}
			}
		};
		// The flag is set before the channel call because a channel may report synchronously, as
		// BaseChannel.show does, which clears the flag again inside that call.
		setPlaying(type, true);
		try {
			Activity activity = AdSDKApi.GetContext();
			if (activity == null) {
				throw new IllegalStateException("no activity");
			}
			// A null mItem, channel or manager also ends in the catch and is reported as a failed
			// show.
			config.mItem.mChannel.Manager().show(activity, type, listener);
		} catch (Exception e) {
			Logger.e("show " + type + ": " + e);
			listener.onResult(false);
		}
	}

	/** Posts {event, position, status, uid} to the ad log off the main thread (when isSendLog). */
	public void SendNotAdLog(final String event, final int position, final String status) {
		// isSendLog is checked on the calling thread. The JSON, getUid included, is built later on
		// the pool thread.
		if (!AdSDKApi.isSendLog) {
			return;
		}
		ThreadPool.getThreadPool().execute(new Runnable() {
			public void run() {
				try {
					JSONObject data = new JSONObject();
					data.put("event", event);
					data.put("position", position);
					data.put("status", status);
					data.put("uid", AdSDKApi.getUid());
					HttpClientUtil.postJSON(LOG_URL, data);
				} catch (Exception e) {
					Logger.e("SendNotAdLog: " + e);
				}
			}
		});
	}
}
