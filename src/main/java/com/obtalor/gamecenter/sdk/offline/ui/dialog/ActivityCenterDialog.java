/*
 * Builds an alert that lists the centres' titles in list order. Tapping row n closes the dialog
 * and opens centers.get(n) through SDKUtils.activityPage with the current Global.activityList.
 */
package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SDKUtils;
import com.obtalor.gamecenter.sdk.offline.models.ActivityCenter;

import java.util.ArrayList;

/** Lists the activity centres by title; a pick opens that centre's activity page. */
public class ActivityCenterDialog extends AlertDialog {

	public ActivityCenterDialog(Context context, final ArrayList<ActivityCenter> centers) {
		super(context);
		ArrayList<String> titles = new ArrayList<String>();
		// titles keeps the order of centers, which is what lets the tapped position index centers
		// directly.
		for (ActivityCenter center : centers)
			titles.add(center.getTitle());
		ListView listView = new ListView(context);
		listView.setAdapter(new ArrayAdapter<String>(context,
				android.R.layout.simple_list_item_1, titles));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismiss();
				// Global.activityList is read at tap time, not when the dialog was built.
				SDKUtils.activityPage(Global.activityList, centers.get(position).getId());
			}
		});
		setTitle("活动中心");
		setView(listView);
		// With a null listener the button still closes the dialog.
		setButton(BUTTON_NEGATIVE, "返回", (OnClickListener) null);
	}
}
