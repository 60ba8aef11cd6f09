/*
 * Smoke test that asks the CntUtils singleton for the container ID of one sample content URL.
 */
package it.ixdevex.rossoalice.aa.sandbox.utils.test;

import it.ixdevex.rossoalice.aa.sandbox.utils.CntUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class CntUtilsTest {

	@Before
	public void setUp() throws Exception {
	}

	@After
	public void tearDown() throws Exception {
	}

	@Test
	public final void testGetContainerID() {
		
		long res = CntUtils.getInstance().getContainerID("http://news.portal.example/channel/content/aa/1075301816.html");
		// The result is only printed, so the test passes whenever the call returns without
		// throwing.
		System.out.println(res);
	}

}
