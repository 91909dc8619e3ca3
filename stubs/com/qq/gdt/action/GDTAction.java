// Stand-in for Tencent's GDT user-action SDK: a plain tracker that prints and keeps each event.
package com.qq.gdt.action;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GDTAction {
	/** Each logged action as {type, params text}. */
	public static final List<String[]> events = new CopyOnWriteArrayList<String[]>();

	public static void logAction(String actionType, JSONObject params) {
		String text = params == null ? "{}" : params.toString();
		System.out.println("GDTAction: " + actionType + " " + text);
		events.add(new String[]{actionType, text});
	}
}
