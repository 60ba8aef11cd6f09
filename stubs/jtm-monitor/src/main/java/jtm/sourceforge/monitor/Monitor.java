/*
 * Stand-in for the jtm.sourceforge.monitor library, which no registry serves: only the members
 * that the project calls, written from its callers.
 */
package jtm.sourceforge.monitor;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Counts the calls made under one id and their total time in milliseconds.
 */
public class Monitor {

	private final String id;
	private final ThreadLocal<Long> start = new ThreadLocal<Long>();
	private final AtomicLong count = new AtomicLong();
	private final AtomicLong totalTime = new AtomicLong();

	public Monitor(String id) {
		this.id = id;
	}

	public void start() {
		start.set(System.currentTimeMillis());
	}

	/**
	 * Adds the time since this thread's start to the total; a stop without a start counts nothing.
	 */
	public void stop() {
		Long begin = start.get();
		if (begin != null) {
			start.remove();
			count.incrementAndGet();
			totalTime.addAndGet(System.currentTimeMillis() - begin);
		}
	}

	@Override
	public String toString() {
		return String.format("%s [calls: %d, total ms: %d]", id, count.get(), totalTime.get());
	}
}
