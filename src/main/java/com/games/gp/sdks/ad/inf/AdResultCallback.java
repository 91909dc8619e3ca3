/*
 * AdController and BaseChannel report through OnSuccess and OnFail, passing PushType values such
 * as 4 for Banner.
 */
package com.games.gp.sdks.ad.inf;

/**
 * Results of an ad request; pos carries the PushType value the result is about.
 */
public interface AdResultCallback {
	void OnSuccess(int pos);

	void OnVIPSkip(int pos);

	void OnPlaying(int pos);

	void OnFail(int pos);

	void OnNoData(int pos);

	void OnLimit(int pos);

	void OnCD(float time, int pos);

	void OnGMGWallReward(float mult);
}
