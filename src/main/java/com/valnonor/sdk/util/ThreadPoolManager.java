/*
 * One lazily made, synchronized shared instance runs each added task on a cached pool, which
 * reuses idle threads and starts new ones when all are busy.
 */
package com.valnonor.sdk.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolManager {
	private static ThreadPoolManager instance;
	private final ExecutorService executor = Executors.newCachedThreadPool();

	public static synchronized ThreadPoolManager getInstance() {
		if (instance == null) {
			instance = new ThreadPoolManager();
		}
		return instance;
	}

	public void addTask(Runnable task) {
		executor.execute(task);
	}
}
