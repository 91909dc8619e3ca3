/*
 * Holds a static, mutable setting shared across the SDK.
 */
package com.obtalor.gamecenter.sdk.offline.config;

public class Constants {
	/** The ad position SDKUtils.showInitAdByPositionT hands to its handler. */
	public static int curPosition = 0;
}
