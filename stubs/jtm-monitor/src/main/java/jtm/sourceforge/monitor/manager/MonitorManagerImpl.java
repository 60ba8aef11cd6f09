/*
 * Stand-in for the jtm.sourceforge.monitor library, which no registry serves: only the members
 * that the project calls, written from its callers.
 */
package jtm.sourceforge.monitor.manager;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import jtm.sourceforge.monitor.Monitor;

/**
 * Hands back one Monitor per id.
 */
public class MonitorManagerImpl {

	private static final MonitorManagerImpl singleton = new MonitorManagerImpl();

	private final ConcurrentMap<String, Monitor> monitors = new ConcurrentHashMap<String, Monitor>();

	public static MonitorManagerImpl getInstance() {
		return singleton;
	}

	public Monitor getMonitor(String id) {
		return monitors.computeIfAbsent(id, Monitor::new);
	}
}
