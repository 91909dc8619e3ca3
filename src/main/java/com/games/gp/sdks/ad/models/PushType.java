/*
 * Ad types, each with the int value passed to callbacks; Parse maps an int back by a linear scan,
 * so 3 gives OpenAD and 7 gives Null.
 */
package com.games.gp.sdks.ad.models;

public enum PushType {
	Null(-1), AD(0), Video(1), NativeAD(2), OpenAD(3), Banner(4);

	public final int value;

	PushType(int value) {
		this.value = value;
	}

	/** Unknown values give Null. */
	public static PushType Parse(int value) {
		for (PushType t : values()) {
			if (t.value == value) {
				return t;
			}
		}
		return Null;
	}
}
