/*
 * A mutable holder handed to AdController.show. realAdType starts as Null, and show passes it to
 * the channel unchanged.
 */
package com.games.gp.sdks.ad.models;

import com.games.gp.sdks.ad.inf.AdResultCallback;

/** One ad to show: the chosen item, where it was asked for and as which type it is shown. */
public class PushAdConfig {
	public AdResultCallback callback;
	public int position;
	public PushItem mItem;
	public PushType realAdType = PushType.Null;
}
