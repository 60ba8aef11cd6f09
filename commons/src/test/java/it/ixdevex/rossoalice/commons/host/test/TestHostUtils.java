/*
 * Checks only for a non-null host name, since HostUtils falls back to "n.a." when the local host
 * cannot be resolved.
 */
package it.ixdevex.rossoalice.commons.host.test;

import it.ixdevex.rossoalice.commons.host.HostUtils;

import junit.framework.TestCase;

/**
 * Test Host Utils
 * 
 */
public class TestHostUtils extends TestCase {

	/**
	 * Test get host name.
	 */
	public void testGetHostName() {
		String hn = HostUtils.getInstance().getStartupHostName();
		System.out.println("HostName: " + hn);
		assertNotNull(hn);
	}
}
