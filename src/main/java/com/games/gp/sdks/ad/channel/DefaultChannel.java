/*
 * A BaseChannel subclass with one eager shared instance; PushItem counts an item whose manager is
 * this instance as not ready.
 */
package com.games.gp.sdks.ad.channel;

/** The channel with no ads, for every channel whose manager cannot be built. */
public class DefaultChannel extends BaseChannel {
	private static final DefaultChannel instance = new DefaultChannel();

	public static DefaultChannel GetInstance() {
		return instance;
	}
}
