/*
 * Shows the init ad by asking ActivityBiz for the first usable ad at position 0; if there is none,
 * nothing appears.
 */
package com.obtalor.gamecenter.sdk.offline.biz;

/** The init ad: the activity ad at position 0. */
public class GameAdBiz {
	private static GameAdBiz instance;

	public static synchronized GameAdBiz getInstance() {
		if (instance == null)
			instance = new GameAdBiz();
		return instance;
	}

	public void showInitAd() {
		ActivityBiz.getInstance().showInitAdByPosition(0);
	}
}
