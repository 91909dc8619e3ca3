/*
 * Plain data holder; icon starts empty rather than null.
 */
package com.games.gp.sdks.ad.channel.mobigame;

/** One of the game's own promotions (inner push data). */
public class GameShowData {
	public String icon = "";
}
