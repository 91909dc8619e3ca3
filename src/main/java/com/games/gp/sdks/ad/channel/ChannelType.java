/*
 * Maps each constant to a short name and a fully qualified class name, and turns that class into a
 * BaseChannel instance on demand. Manager first checks a static cache keyed by class name, then
 * asks PushManager.getInstance with this enum's own class loader, then retries with a loader from
 * PushManager.tryLoadDex keyed by the short name. A loaded instance is cached; a failure returns
 * DefaultChannel.GetInstance() without caching, so the next call tries again. ParesType relies on
 * Manager to turn names whose class cannot be loaded into Null.
 */
package com.games.gp.sdks.ad.channel;

import android.text.TextUtils;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.PushManager;

import java.util.HashMap;
import java.util.Locale;

public enum ChannelType {
	/**
	 * The empty class name makes Manager skip loading and return the default channel.
	 */
	Null("", ""), 

	gmg("gmg", "com.games.gp.sdks.ad.channel.mobigame.MobiGameManager"), 
	vivo("vivo", "com.games.gp.sdks.ad.channel.VIVOManager"), 
	gdt("gdt", "com.games.gp.sdks.ad.channel.GDTManager"), 		//广点通
	ledou("ledou","com.games.gp.sdks.ad.channel.MOBGIManager"),
	uc("uc", "com.games.gp.sdks.ad.channel.UCManager"), 			//九游
	jinli("jinli", "com.games.gp.sdks.ad.channel.JINLIManager"), 	//金立
	lenovo("lenovo", "com.games.gp.sdks.ad.channel.LENOVOManager"), //联想

	mi("mi", "com.games.gp.sdks.ad.channel.MIManager"), 			//小米
	mi2ad("mi2ad", "com.games.gp.sdks.ad.channel.MI2ADManager"), 	//小米ad
	anzhi("anzhi", "com.games.gp.sdks.ad.channel.ANZHIManager"), 	//安智
	baidu("baidu", "com.games.gp.sdks.ad.channel.BAIDUManager"), 	//百度
	bqt("bqt", "com.games.gp.sdks.ad.channel.BQTManager"), 			//BQTAD 
	
	oppo("oppo", "com.games.gp.sdks.ad.channel.OPPOManager"), 
	yumi("yumi", "com.games.gp.sdks.ad.channel.YUMIManager"), 
	jd("jd", "com.games.gp.sdks.ad.channel.JDManager"), 
	qihoo("qihoo", "com.games.gp.sdks.ad.channel.Q360Manager"), 
	uu("uu", "com.games.gp.sdks.ad.channel.UUManager"), 

	domob("domob", "com.games.gp.sdks.ad.channel.DOMOBManager"), 
	tuia("tuia", "com.games.gp.sdks.ad.channel.TUIAManager"), 
	meizu("meizu", "com.games.gp.sdks.ad.channel.MEIZUManager"), 

	mobvista("mobvista", "com.games.gp.sdks.ad.channel.MOBVISTAManager"), 
	sigmob("mobvista", "com.games.gp.sdks.ad.channel.SIGMOBManager"), 
	toutiao("toutiao", "com.games.gp.sdks.ad.channel.TTManager"), 
	kubi("kubi", "com.games.gp.sdks.ad.channel.KUBIManager"), 

	huaweiad("huaweiad", "com.games.gp.sdks.ad.channel.HUAWEIADManager"), 	//HWAD
	ltad("ltad", "com.games.gp.sdks.ad.channel.LTADManager"), 				//LTAD
	oneway("oneway", "com.games.gp.sdks.ad.channel.ONEWAYManager"), 		//ONEWAY
	mmad("mmad", "com.games.gp.sdks.ad.channel.MMADManager"), 				//MMAD
	kuaishou("kuaishou", "com.games.gp.sdks.ad.channel.KUAISHOUManager"), 			//KSAD
	kslm("kuaishou", "com.games.gp.sdks.ad.channel.KSLMManager"), 		//KSLAD
	
	m4399("m4399", "com.games.gp.sdks.ad.channel.M4399Manager"), 
	
	;

	private String _name = "";
	private String _clsName = "";

	ChannelType(String name, String clsName) {
		this._name = name;
		this._clsName = clsName;
	}

	/**
	 * Shared by all constants and keyed by class name, so constants with the same class name get
	 * one instance.
	 */
	private static HashMap<String, BaseChannel> channels = new HashMap<>();

	public BaseChannel Manager() {
		if (channels.containsKey(_clsName)) {
			return channels.get(_clsName);
		}


			Logger.i("start loaddex=" + _clsName);
		BaseChannel cls = null;
		if (!TextUtils.isEmpty(_clsName)) {
			try {
				cls = PushManager.getInstance(this.getClass().getClassLoader(),_clsName);
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			// Fallback when the class is not reachable from this loader; tryLoadDex gets the short
			// name, not the class name.
			if (cls == null) {
				try {

					ClassLoader cl = PushManager.tryLoadDex(_name);
					cls = PushManager.getInstance(cl,_clsName);
				} catch (Exception e) {
					Logger.i(_clsName + " Exception:" + e.getMessage());
					e.printStackTrace();
				}
			}
		}

		if (cls != null)
			channels.put(_clsName, cls);

		// The default is returned but not cached, so this constant attempts loading again on every
		// call.
		if (cls == null)
			cls = DefaultChannel.GetInstance();
		return cls;
	}

	public String GetName() {
		return _name;
	}

	/**
	 * Lowercases with Locale.ROOT, so "GDT" becomes gdt. An unknown name throws from valueOf, and
	 * null throws from toLowerCase; both are caught and leave Null.
	 */
	public static ChannelType ParesType(String _type_name) {
		ChannelType _type = ChannelType.Null;
		try {
			_type = ChannelType.valueOf(_type_name.toLowerCase(Locale.ROOT));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reference comparison that also triggers loading. For example, "Vivo" resolves to vivo
		// but becomes Null if no instance of its class can be created.
		if (_type.Manager() == DefaultChannel.GetInstance()) {
			_type = ChannelType.Null;
		}
		return _type;
	}
}
