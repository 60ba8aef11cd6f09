package it.ixdevex.rossoalice.commons.jmx.test;

import it.ixdevex.rossoalice.commons.jmx.MBeanUtils;

import java.util.logging.Logger;

import javax.management.MBeanServer;

import junit.framework.TestCase;

/**
 * JUnit test case for JMX MBean Utils class
 * @see MBeanUtils
 */
public class TestMBeanUtils extends TestCase {

	public void testGetMBeanServer() {
		// Only checks that the shared utils instance hands back a server; nothing is registered on
		// it.
		MBeanServer sv = MBeanUtils.getInstance().getMBeanServer();
		
		log.info("MBeanServer: " + sv);
		assertNotNull(sv);
	}
	// log object
	private static final Logger log = Logger.getLogger("rossoalice.commons.test");
}
