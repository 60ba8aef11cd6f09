/*
 * Checks that XmlUtilsEventStatus.getEventStatus reads the number in the status element under
 * cartellone and yields 0 for text, empty, missing-tag and malformed input.
 */
package it.ixdevex.rossoalice.aa.sandbox.utils.test;

import it.ixdevex.rossoalice.aa.sandbox.utils.XmlUtilsEventStatus;

import junit.framework.TestCase;

public class XmlUtilsEventStatusTest extends TestCase {

		public void testGetEventStatus() {
			
			XmlUtilsEventStatus test = XmlUtilsEventStatus.getInstance();
			
			//success
			long res1 = test.getEventStatus("<cartellone><status>2</status></cartellone>");
			
			// tag status contains a String!
			long res2 = test.getEventStatus("<cartellone><status>test</status></cartellone>");
			
			//tag status empty
			long res3 = test.getEventStatus("<cartellone><status></status></cartellone>");
			
			//status tag missing
			long res4 = test.getEventStatus("<cartellone>2</cartellone>");
			
			//XML not well formed
			long res5 = test.getEventStatus("<notcompliant>");
			
			assertEquals(res1, 2);
			// Bad input must come back as 0, because a thrown exception would end the test before
			// any assert runs.
			assertEquals(res2,0);
			assertEquals(res3,0);
			assertEquals(res4,0);
			assertEquals(res5,0);
			
			
		}

}
