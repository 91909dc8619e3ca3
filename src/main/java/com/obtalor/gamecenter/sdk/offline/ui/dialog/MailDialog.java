/*
 * Builds a scrollable list of mails parsed once, in the constructor, from the JSON text in
 * Global.activityList. Each mail is shown as a bold title over its content, with a fallback line
 * when nothing can be shown. Mails added to activityList later appear only in a newly built
 * dialog.
 */
package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.utils.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/** Lists the "mails" of Global.activityList, each as its title and content. */
public class MailDialog extends AlertDialog {

	public MailDialog(Context context) {
		super(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(40, 20, 40, 20);
		JSONArray mails = null;
		try {
			// A missing, null or malformed activityList is logged and leaves mails null, which the
			// loop condition treats as no mails at all.
			mails = new JSONObject(Global.activityList).optJSONArray("mails");
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		for (int i = 0; mails != null && i < mails.length(); i++) {
			JSONObject mail = mails.optJSONObject(i);
			// Entries that are not JSON objects are skipped rather than shown as blank rows.
			if (mail == null)
				continue;
			TextView title = new TextView(context);
			title.setText(mail.optString("title"));
			title.setTypeface(Typeface.DEFAULT_BOLD);
			TextView content = new TextView(context);
			content.setText(mail.optString("content"));
			content.setPadding(0, 0, 0, 20);
			layout.addView(title);
			layout.addView(content);
		}
		// Testing the child count rather than mails means that a list whose entries were all
		// skipped also gets the empty notice.
		if (layout.getChildCount() == 0) {
			TextView empty = new TextView(context);
			empty.setText("暂无邮件");
			layout.addView(empty);
		}
		ScrollView scroll = new ScrollView(context);
		scroll.addView(layout);
		setTitle("邮件");
		setView(scroll);
		// A null listener makes the back button only close the dialog.
		setButton(BUTTON_NEGATIVE, "返回", (OnClickListener) null);
	}
}
