/*
 * Builds a channel manager in two steps. tryLoadDex makes a class loader over a plug-in jar in the
 * files dir of AdSDKApi's context, and getInstance loads a class through any loader and casts the
 * result of its no-argument static getInstance to BaseChannel.
 */
package com.games.gp.sdks;

import android.content.Context;

import com.games.gp.sdks.ad.AdSDKApi;
import com.games.gp.sdks.ad.channel.BaseChannel;

import java.io.File;
import java.io.FileNotFoundException;

import dalvik.system.DexClassLoader;

/**
 * Builds the ad channel managers, from the SDK's own classes or from a channel's plug-in file.
 */
public class PushManager {

	/**
	 * Calls the class's static getInstance(); every failure is thrown to the caller.
	 */
	public static BaseChannel getInstance(ClassLoader loader, String clsName) throws Exception {
		// Passing true runs the class's static initialisers. A missing getInstance throws
		// NoSuchMethodException, and a result of another type fails the cast with
		// ClassCastException.
		Class<?> cls = Class.forName(clsName, true, loader);
		return (BaseChannel) cls.getMethod("getInstance").invoke(null);
	}

	/**
	 * A loader over the channel's plug-in, files/&lt;name&gt;.jar in the app's files dir; throws when
	 * there is no such file.
	 */
	public static ClassLoader tryLoadDex(String name) throws Exception {
		Context ctx = AdSDKApi.GetContext();
		if (ctx == null) {
			throw new IllegalStateException("no context to load the plug-in " + name);
		}
		File file = new File(ctx.getFilesDir(), name + ".jar");
		if (!file.isFile()) {
			throw new FileNotFoundException("no ad plug-in " + file);
		}
		// Optimised code goes to the code-cache dir. The parent is this SDK's own loader, so
		// plug-in classes resolve BaseChannel to the same class and the cast in getInstance holds.
		return new DexClassLoader(file.getPath(), ctx.getCodeCacheDir().getPath(), null, PushManager.class.getClassLoader());
	}
}
