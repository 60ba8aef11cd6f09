/*
 * Checks the two token formats: the AA token is a millisecond timestamp within a minute of now, a
 * dot, a 36-character UUID, and ends with a dot and the local host name; the Sunrise token starts
 * with "RA-." then the host and a dot.
 */
package it.ixdevex.rossoalice.aa.cookies.token.test;

import static org.junit.Assert.assertTrue;

import it.ixdevex.rossoalice.aa.cookies.token.TokenCookieFactory;

import java.net.InetAddress;
import java.util.UUID;

import org.junit.Test;

public class TokenFormatTest {

	@Test
	public void aaAndSunriseTokens() throws Exception {
		String host = InetAddress.getLocalHost().getHostName();
		String aa = TokenCookieFactory.getInstance().getTokenAA();
		assertTrue(aa, aa.endsWith("." + host));
		int dot = aa.indexOf('.');
		assertTrue(Math.abs(System.currentTimeMillis() - Long.parseLong(aa.substring(0, dot))) < 60000L);
		UUID.fromString(aa.substring(dot + 1, dot + 37));
		String sunrise = TokenCookieFactory.getInstance().getTokenSunrise();
		assertTrue(sunrise, sunrise.startsWith("RA-." + host + "."));
	}
}
