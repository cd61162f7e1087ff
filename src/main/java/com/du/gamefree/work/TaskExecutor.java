/*
 * Static wrapper over one shared cached thread pool, which reuses idle threads and otherwise
 * starts new ones without limit.
 */
package com.du.gamefree.work;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the calling thread.
 */
public class TaskExecutor {

	private static final ExecutorService executor = Executors.newCachedThreadPool();

	public static void execute(Runnable task) {
		executor.execute(task);
	}
}
