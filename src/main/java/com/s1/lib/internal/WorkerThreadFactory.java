package com.s1.lib.internal;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the HTTP worker threads and lets them die with the process.
 */
final class WorkerThreadFactory implements ThreadFactory {
	private final AtomicInteger count = new AtomicInteger();

	@Override
	public Thread newThread(Runnable r) {
		Thread t = new Thread(r, "skynet_http_" + count.incrementAndGet());
		t.setDaemon(true);
		return t;
	}
}
