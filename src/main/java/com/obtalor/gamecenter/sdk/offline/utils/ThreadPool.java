/*
 * Holds one shared cached thread pool for background work. It creates threads as needed, reuses
 * idle ones, and names them all "sdk-pool".
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/** The SDK's background threads (daemon threads, so they never keep the process alive). */
public class ThreadPool {
	/**
	 * Created when the class is first loaded and never shut down by this class.
	 */
	private static final ExecutorService POOL = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "sdk-pool");
			t.setDaemon(true);
			return t;
		}
	});

	public static ExecutorService getThreadPool() {
		return POOL;
	}
}
