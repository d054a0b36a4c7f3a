/*
 * Thread factory that numbers each new thread from a shared counter: 0, 1, 2 in creation order.
 */
package com.nd.dianjin.other;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class NamedThreadFactory implements ThreadFactory {
	private final AtomicInteger counter = new AtomicInteger();

	@Override
	public Thread newThread(Runnable runnable) {
		// getAndIncrement keeps numbers unique even when threads are created concurrently.
		return new Thread(runnable, "myThreadPool thread:"
				+ counter.getAndIncrement());
	}
}
