package com.nearme.game.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.nearme.game.sdk.callback.ApiCallback;

/**
 * Stand-in for OPPO's game center SDK (GameCenterSDK): the calls the SDK makes, done plainly on
 * this host. The player's verified age is state a caller can set (0 = not verified).
 */
public class GameCenterSDK {
	public static final String EXTRA_FROM_GAME_CENTER = "fromGameCenter";
	public static final String FORUM_URL = "http://gamecenter.example/forum?pkg=";
	public static final String GAME_CENTER_URI = "oaps://gc/home";
	public static final int CODE_NOT_INIT = 1010;
	public static final int CODE_NOT_VERIFIED = 1012;
	public static final int CODE_EXIT_CANCEL = 1013;

	/** The player's age as OPPO's real-name record holds it; 0 = not verified. */
	public static int verifiedAge = 18;

	private static final GameCenterSDK instance = new GameCenterSDK();
	private static Context context;

	public static void init(Context ctx) {
		context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
	}

	public static GameCenterSDK getInstance() {
		return instance;
	}

	public static boolean isFromGameCenter(Activity activity, Intent intent) {
		return intent != null && intent.getBooleanExtra(EXTRA_FROM_GAME_CENTER, false);
	}

	/** onSuccess(age) for a verified player; onFailure when not initialised or not verified. */
	public void doGetVerifiedInfo(ApiCallback callback) {
		if (context == null)
			callback.onFailure("GameCenterSDK not initialised", CODE_NOT_INIT);
		else if (verifiedAge <= 0)
			callback.onFailure("未实名认证", CODE_NOT_VERIFIED);
		else
			callback.onSuccess(String.valueOf(verifiedAge));
	}

	public void doGetForumUrl(ApiCallback callback) {
		if (context == null)
			callback.onFailure("GameCenterSDK not initialised", CODE_NOT_INIT);
		else
			callback.onSuccess(FORUM_URL + context.getPackageName());
	}

	public void launchGameCenter(Context ctx) {
		ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GAME_CENTER_URI)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	/** OPPO's exit confirm: onSuccess when the player confirms, onFailure when he stays. */
	public void onExit(Activity activity, final ApiCallback callback) {
		new AlertDialog.Builder(activity).setCancelable(false).setTitle("退出游戏").setMessage("确定退出游戏吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onSuccess("exit");
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onFailure("exit cancelled", CODE_EXIT_CANCEL);
					}
				}).show();
	}
}
