package com.unity3d.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Unity's player (the engine is not rebuilt): it prints every message the SDK sends
 * to a Unity GameObject and keeps it, in order, as {object, method, argument}.
 */
public class UnityPlayer {
	public static final List<String[]> messages = Collections.synchronizedList(new ArrayList<String[]>());

	public static void UnitySendMessage(String obj, String method, String arg) {
		System.out.println("UnitySendMessage " + obj + "." + method + "(" + arg + ")");
		messages.add(new String[] { obj, method, arg });
	}
}
