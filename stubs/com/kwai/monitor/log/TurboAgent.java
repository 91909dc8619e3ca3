// Stand-in for the Kwai (Kuaishou) ad-attribution SDK: a plain tracker that prints and keeps each event.
package com.kwai.monitor.log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TurboAgent {
	public static final List<String> events = new CopyOnWriteArrayList<String>();

	public static void onRegister() {
		System.out.println("TurboAgent: onRegister");
		events.add("onRegister");
	}
}
