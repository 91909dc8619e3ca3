/*
 * Fixes the server base URL used by every request; getFlag always returns "release".
 */
package com.obtalor.gamecenter.sdk.offline.config;

public class URLConfig {
	public static final String API = "http://api.sdkservice.example";
	private static final String FLAG = "release";

	/** The server set in use; the login records are kept per set. */
	public static String getFlag() {
		return FLAG;
	}
}
