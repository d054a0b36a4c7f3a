package com.nd.dianjin.other;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务线程池
 */
public class TaskExecutor {

	private static final ExecutorService pool = Executors.newCachedThreadPool(new NamedThreadFactory());

	public static void execute(Runnable task) {
		pool.execute(task);
	}
}
