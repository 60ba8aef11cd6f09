/*
 * Checks that the instance returned by TokenCookieFactory.getInstance yields a non-null token from
 * both getTokenAA and getTokenSunrise, logging each token through a java.util.logging logger.
 */
package it.ixdevex.rossoalice.aa.cookies.token.test;

import it.ixdevex.rossoalice.aa.cookies.token.TokenCookieFactory;

import java.util.logging.Logger;

import junit.framework.TestCase;

public class TokenCookieFactoryTest extends TestCase {

    public final void testGetTokenAA() {
        String tok = TokenCookieFactory.getInstance().getTokenAA();
	log.info("token aa: " + tok);
	assertNotNull(tok);
    }

    public final void testGetTokenSunrise() {
        String tok = TokenCookieFactory.getInstance().getTokenSunrise();
	log.info("token sr: " + tok);
	assertNotNull(tok);
    }

    private static Logger log = Logger.getLogger("aa.cookies.test");

}
