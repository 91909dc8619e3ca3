package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

/**
 * Stand-in for China Mobile's game billing SDK (GameInterface), of which the SDK uses only the
 * init and the exit flow: exit shows a plain confirm dialog and answers through GameExitCallback.
 */
public class GameInterface {
	private static boolean initialized;

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	public static void initializeApp(Activity activity) {
		Log.i("GameInterface", "initializeApp " + activity);
		initialized = true;
	}

	public static void exit(Activity activity, final GameExitCallback callback) {
		if (!initialized)
			throw new IllegalStateException("GameInterface.initializeApp not called");
		new AlertDialog.Builder(activity).setCancelable(false).setTitle("退出游戏").setMessage("确定退出游戏吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onConfirmExit();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onCancelExit();
					}
				}).show();
	}
}
