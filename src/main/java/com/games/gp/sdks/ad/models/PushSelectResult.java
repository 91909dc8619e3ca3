/*
 * Each find call returns a new instance, with its fields starting at null and false.
 */
package com.games.gp.sdks.ad.models;

/** mPushItem is null when nothing can play; isLimit then says a ready item hit its daily cap. */
public class PushSelectResult {
	public PushItem mPushItem;
	public boolean isLimit;
}
