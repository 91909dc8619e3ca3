/*
 * An immutable value for one activity-centre entry, built by AllParamBiz from the reply's id, type
 * and title; each getter returns its stored value unchanged.
 */
package com.obtalor.gamecenter.sdk.offline.models;

/** One entry of the activity centre; type 0 opens its web page directly. */
public class ActivityCenter {
	private final String id;
	private final int type;
	private final String title;

	public ActivityCenter(String id, int type, String title) {
		this.id = id;
		this.type = type;
		this.title = title;
	}

	public String getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}
}
