/*
 * Tests the Sunrise cookie codec, which is obtained as a singleton. One test passes a cookie
 * holding a fixed encoded value to getCookieBean with a key string and the integer 110. The other
 * fills a CookieBeanAuthenSnrs and turns it into a string with getCookieValue, using the same key
 * and integer. Both tests log their results through the shared static logger, and the only
 * assertions check that the singleton is non-null.
 */
package it.ixdevex.rossoalice.aa.cookies.types.test;

import it.ixdevex.rossoalice.aa.cookies.token.TokenCookieFactory;
import it.ixdevex.rossoalice.aa.cookies.types.CookieBean;
import it.ixdevex.rossoalice.aa.cookies.types.CookieBeanAuthenSnrs;
import it.ixdevex.rossoalice.aa.cookies.types.XmlCookieSunrise;

import java.util.logging.Logger;

import javax.servlet.http.Cookie;

import junit.framework.TestCase;

public class XmlCookieSunriseTest extends TestCase {

	/**
	 * Test che decripta un cookie Sunrise criptato
	 */
	public void testGetCookieBeanSunrise() {
		
		XmlCookieSunrise xmlCookie = XmlCookieSunrise.getInstance();

		assertNotNull(xmlCookie);
		
		String key = "SUNRISE_KEY_PLACEHOLDER";

		// The bean is decoded from the fixed value that createCookie places in the cookie, not
		// from a value encoded during this run.
		CookieBean ckb = xmlCookie.getCookieBean(createCookie(), key, 110);

		log.info("cookiebean: "+ckb);
		
		assertNotNull(xmlCookie);
		
	}
	
	/**
	 * Test che reperisce il valore di un cookiebeansunrise decriptato
	 */
	public void testGetCookieValue() {
		
		XmlCookieSunrise xmlCookie = XmlCookieSunrise.getInstance();

		assertNotNull(xmlCookie);
		
		String key = "SUNRISE_KEY_PLACEHOLDER";

		CookieBeanAuthenSnrs ckb = new CookieBeanAuthenSnrs();
		ckb.setCb("RA");
		ckb.setRip("127.0.0.1");
		ckb.setSessionId("123456");
		ckb.setSpc("SR123456");
		ckb.setTtl(28800000L);
		ckb.setVersion("1.0");
		
		// This uses the same key and 110 as the decoding test. The string is only logged, so the
		// test passes whenever getCookieValue returns without throwing.
		String res = xmlCookie.getCookieValue(ckb, key, 110);

		log.info("res: "+res);
		
	}	
	
	/**
	 * Builds a cookie named "cookie" whose value is the three fixed segments joined in order by
	 * the += steps below.
	 */
	private Cookie createCookie() {
		
		CookieBeanAuthenSnrs cbSunrise = new CookieBeanAuthenSnrs();

		cbSunrise.setSpc("RA12345");
		cbSunrise.setCb("SR");
		cbSunrise.setRip("192.168.12.34");
		cbSunrise.setSessionId(TokenCookieFactory.getInstance().getTokenSunrise());
		cbSunrise.setTtl(-1L);
		cbSunrise.setVersion("1.0");
		
		String vl = "00D4Kzo5hXUz0BPXqCF75Yv1llw09MvdUoarhg8KyESZbule2edair+WEl19pqibgsMqU2ibW28gtT63D7vsdMQqsdaEc9QV1us/Svu2hVJeZ";
		vl += "6EiWl5Eky/yf0yLzAzT7768+FnDAmGoRoBkMeL31MQYyNhS1TjP7PxTlpl0gXOTmMHu8KoXT2jISOmssFKjZUlpHlB+WhRHAFvpXfBwvBxTgFYw4eI1tmsoG4zR/jQXnhlbUjJCX6B4mh3tT2sn3E2ZAblAjlaWWhdlwRt78pIknzjKcWRNsnSHKqnH9VavLILNmbhdQ6QNE";
		vl += "z4GHTFIVgCzeuB6asCNX89XQCRfMCKI0XvekAjdWUjDkwEM4KHbbEhTtqgv89Pskxjk9n+RYWY6hEE5uEll6YLKOsGtSOztVpqMdLv2MLE4ZPeqeo6dHrgpyRTifg9vbBrAe3ED9K1Umt89RXnv7scmj2ag9g0Q==";
		log.info("ckv: "+vl);
		
		String value = vl;
		
		return new Cookie("cookie", value);
	}

	
	/**
	 * Logger.getLogger returns one logger per name, so this class and XmlCookieTest write to the
	 * same "aa.cookies.xmlcookie" logger.
	 */
	private static Logger log = Logger.getLogger("aa.cookies.xmlcookie");
	
}
