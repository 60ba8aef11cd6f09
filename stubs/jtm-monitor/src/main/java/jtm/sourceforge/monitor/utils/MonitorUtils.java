/*
 * Stand-in for the jtm.sourceforge.monitor library, which no registry serves: only the members
 * that the project calls, written from its callers.
 */
package jtm.sourceforge.monitor.utils;

import jtm.sourceforge.monitor.Monitor;

/**
 * Times a call on a monitor: start before it, stop after it.
 */
public final class MonitorUtils {

	public static void startMonitor(Monitor monitor) {
		monitor.start();
	}

	public static void stopMonitor(Monitor monitor) {
		monitor.stop();
	}

	private MonitorUtils() {
	}
}
