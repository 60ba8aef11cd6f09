/*
 * Creates a JNDI context through the factory singleton, logs it and asserts it is non-null.
 */
package it.ixdevex.rossoalice.commons.jndi.test;

import it.ixdevex.rossoalice.commons.jndi.InitialContextFactory;

import java.util.logging.Logger;

import javax.naming.Context;

import junit.framework.TestCase;

public class InitialContextFactoryTest extends TestCase {

	/* (non-Javadoc)
	 * @see junit.framework.TestCase#setUp()
	 */
	@Override
	protected void setUp() throws Exception {
		super.setUp();
	}

	public void testGetInitialContext() {
		Context ctx = InitialContextFactory.getInstance().getInitialContext();
		log.info("Context: " + ctx);
		// getInitialContext catches and logs construction errors and returns null, so a naming
		// failure shows up here as an assertion failure, not an exception.
		assertNotNull(ctx);
	}
	// log object
	private static final Logger log = Logger.getLogger("rossoalice.commons.test");
}
