/*
 * Holds one account's identity, timestamps and server-sent feature flags; a reply that omits a
 * flag leaves the default set here.
 */
package com.obtalor.gamecenter.sdk.offline.models;

public class Account implements Comparable<Account> {
	public String nickname;
	public String username;
	public String token;
	private String uid;
	public long regTime;
	public long lastLoginTime;
	public long loginTime;

	public boolean openPreventAddiction = true;//是否开始防沉迷 1.开启 0.关闭
	public boolean showcolsebutton = true;//体验模式  1.关闭 0.开启
	public boolean DLcontrol = true;//是否开启短链功能 1.关闭  0.开启
	public int guestTime = 60;//游客登陆时长实名认证
	public int SmsLoadControl = 0;//短信点击后是否展示提示次数  0.不展示，1、2、3...n
	public int forceNetConnType=0;//0：自动切换，1：2G3G需点击，2：仅wifi切换

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * Newer lastLoginTime sorts first, so 500 comes before 300. Equal times compare nicknames,
	 * with null read as "".
	 */
	@Override
	public int compareTo(Account another) {
		return lastLoginTime > another.lastLoginTime ? -1 : (lastLoginTime == another.lastLoginTime) ? (nickname == null ? "" : nickname)
				.compareTo(another.nickname == null ? "" : another.nickname) : 1;
	}
}
