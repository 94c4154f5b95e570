/*
 * Runs background work through one lazily created shared instance: tasks go to a cached thread
 * pool first, and if handing a task to the pool throws, the task is started on a dedicated new
 * thread instead.
 */
package com.lorriria.other;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppExecutor {
	private ExecutorService executor = Executors.newCachedThreadPool();

	private static AppExecutor instance;

	public static AppExecutor getInstance() {
		if (instance == null) {
			synchronized (AppExecutor.class) {
				instance = new AppExecutor();
			}
		}
		return instance;
	}

	public void runOnNewThread(final Runnable task) {
		try {
			new Thread(task).start();
		} catch (Exception | Error e) {
			e.printStackTrace();
		}
	}

	public void execute(final Runnable task) {
		try {
			if (executor == null) {
				executor = Executors.newCachedThreadPool();
			}
			executor.execute(task);
		} catch (Exception | Error e) {
			// A failed submission still runs the task, just without pool reuse.
			runOnNewThread(task);
		}
	}
}
