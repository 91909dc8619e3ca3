package com.games.gp.sdks.ad.channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.games.gp.sdks.ad.AdSDKApi;
import com.games.gp.sdks.ad.inf.AdResultCallback;
import com.games.gp.sdks.ad.models.PushType;

/**
 * Stand-in for the OPPO ad network plug-in (the real SDK is not bundled): every ad is a plain
 * placeholder dialog "广告" with a "关闭" button, reported as a success once closed; the banner is
 * a plain "广告" strip at the top or bottom of the game's activity.
 */
public class OPPOManager extends BaseChannel {
	private static final OPPOManager instance = new OPPOManager();

	public static OPPOManager getInstance() {
		return instance;
	}

	@Override
	public void show(final Activity activity, final PushType type, final ShowListener listener) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("广告").setMessage("OPPO 广告（" + type + "）")
						.setCancelable(false).setPositiveButton("关闭", null).create();
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface d) {
						listener.onResult(true);
					}
				});
				if (type == PushType.NativeAD) {
					NativeManager.setNativeView(dialog);
				}
				dialog.show();
			}
		});
	}

	@Override
	public void showBanner(int adtype, int pos, final boolean bottom, final AdResultCallback callback) {
		final Activity activity = AdSDKApi.GetContext();
		activity.runOnUiThread(new Runnable() {
			public void run() {
				TextView banner = new TextView(activity);
				banner.setText("广告");
				banner.setGravity(Gravity.CENTER);
				banner.setBackgroundColor(Color.LTGRAY);
				int height = (int) (50 * activity.getResources().getDisplayMetrics().density);
				activity.addContentView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height,
						bottom ? Gravity.BOTTOM : Gravity.TOP));
				BannerManager.setBannerView(banner);
				if (callback != null) {
					callback.OnSuccess(PushType.Banner.value);
				}
			}
		});
	}
}
