/*
 * Gives one shared instance whose getUrlConfig returns the URL unchanged, or an empty string for
 * null.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

public class UrlUtils {
	private static final UrlUtils INSTANCE = new UrlUtils();

	public static UrlUtils getInstance() {
		return INSTANCE;
	}

	/** The page's URL for the server set in use (URLConfig.getFlag()); "release" keeps it as written. */
	public String getUrlConfig(String url) {
		return url == null ? "" : url;
	}
}
