// Stand-in for Toutiao's (ByteDance) event-report SDK: a plain tracker that prints and keeps each event.
package com.ss.android.common.lib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventUtils {
	/** Each registration as "method:success". */
	public static final List<String> events = new CopyOnWriteArrayList<String>();

	public static void setRegister(String method, boolean success) {
		System.out.println("EventUtils: setRegister " + method + " " + success);
		events.add(method + ":" + success);
	}
}
