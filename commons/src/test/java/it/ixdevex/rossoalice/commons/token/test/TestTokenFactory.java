/*
 * Builds two tokens through the shared factory singleton and logs them.
 */
package it.ixdevex.rossoalice.commons.token.test;

import it.ixdevex.rossoalice.commons.token.TokenFactory;

import java.util.logging.Logger;

import junit.framework.TestCase;

public class TestTokenFactory extends TestCase {
	
	public void testGetToken() {
		String tk1 = TokenFactory.getInstance().getToken();
		String tk2 = TokenFactory.getInstance().getToken();
		
		log.info("Token:" + tk1);
		log.info("Token:" + tk2);
		
		// Only non-null is checked; the token format and whether the two tokens differ are not
		// asserted.
		assertNotNull(tk1);
		assertNotNull(tk2);
	}
	
	// log object
	private static final Logger log = Logger.getLogger("rossoalice.commons.token");
}
