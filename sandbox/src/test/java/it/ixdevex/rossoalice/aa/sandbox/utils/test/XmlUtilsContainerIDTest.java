/*
 * Checks that XmlUtilsContainerID.getContainerID reads the number inside a containerId element and
 * yields 0 for non-numeric text, an empty element, a missing element or malformed XML.
 */
package it.ixdevex.rossoalice.aa.sandbox.utils.test;

import it.ixdevex.rossoalice.aa.sandbox.utils.XmlUtilsContainerID;

import junit.framework.TestCase;

public class XmlUtilsContainerIDTest extends TestCase {

		public void testGetContainerId() {
			
			XmlUtilsContainerID test = XmlUtilsContainerID.getInstance();
			
			//success
			long res1 = test.getContainerID("<Container><containerId>1234</containerId></Container>");
			
			// tag containerId contains a String!
			long res2 = test.getContainerID("<Container><containerId>test</containerId></Container>");
			
			//tag containerId empty
			long res3 = test.getContainerID("<Container><containerId></containerId></Container>");
			
			//containerId tag missing
			long res4 = test.getContainerID("<Container>1234</Container>");
			
			//XML not well formed
			long res5 = test.getContainerID("<notcompliant>");
			
			assertEquals(res1, 1234);
			// The failure cases all expect 0 rather than an exception, since any exception thrown
			// by the calls above would fail the test before these asserts run.
			assertEquals(res2,0);
			assertEquals(res3,0);
			assertEquals(res4,0);
			assertEquals(res5,0);
			
			
		}

}
