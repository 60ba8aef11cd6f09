/*
 * Round-trip tests for the XML cookie codec singleton. Helper methods fill CookieBeanAuthenUser,
 * CookieBeanAuthor and CookieBeanAuthenNick beans, encode each with getCookieValue under one fixed
 * 24-character key and the integer 110, and wrap the string in a Cookie. The decoding tests pass
 * that cookie back to getCookieBean with the same key and integer, cast the result, and assert
 * that it and its toString and toXML output are non-null. Other tests encode mock beans with both
 * 110 and 100, and one decodes a fixed value under a different key.
 */
package it.ixdevex.rossoalice.aa.cookies.types.test;

import it.ixdevex.rossoalice.aa.cookies.token.TokenCookieFactory;
import it.ixdevex.rossoalice.aa.cookies.types.CookieBeanAuth;
import it.ixdevex.rossoalice.aa.cookies.types.CookieBeanAuthenNick;
import it.ixdevex.rossoalice.aa.cookies.types.CookieBeanAuthenUser;
import it.ixdevex.rossoalice.aa.cookies.types.CookieBeanAuthor;
import it.ixdevex.rossoalice.aa.cookies.types.CookieBeanAuthorItem;
import it.ixdevex.rossoalice.aa.cookies.types.XmlCookie;

import java.util.logging.Logger;

import javax.servlet.http.Cookie;

import junit.framework.TestCase;

public class XmlCookieTest extends TestCase {

	/**
	 * Test che decripta un cookie AA criptato
	 */
	public void testGetCookieBeanAuth_1() {
		
		XmlCookie xmlCookie = XmlCookie.getInstance();

		assertNotNull(xmlCookie);

		// The key and the 110 must match those used in createCookieAuthen, because that helper
		// produces the value being decoded. If the decoded object is not a CookieBeanAuth, the
		// cast throws ClassCastException and the test fails.
		CookieBeanAuth ckb = (CookieBeanAuth) xmlCookie.getCookieBean(createCookieAuthen(), "qwerty123456789123456789", 110);

		log.info("cookiebean authen: "+ckb);
		
		assertNotNull(ckb);
		assertNotNull(ckb.toString());
		log.info("cookiebean authen xml: "+ckb.toXML());
		assertNotNull(ckb.toXML());
		
	}
	
	/**
	 * Test che decripta un cookie AuthorCP criptato
	 */
	public void testGetCookieBeanAuth_2() {
		
		XmlCookie xmlCookie = XmlCookie.getInstance();

		assertNotNull(xmlCookie);

		// The author bean from createCookieAuthor has no items, unlike the one built by
		// getMockCookieBeanAuthor, so this round trip covers only the top-level fields.
		CookieBeanAuth ckb = (CookieBeanAuth) xmlCookie.getCookieBean(createCookieAuthor(), "qwerty123456789123456789", 110);

		log.info("cookiebean author: "+ckb);
		
		assertNotNull(ckb);
		assertNotNull(ckb.toString());
		log.info("cookiebean author xml: "+ckb.toXML());
		assertNotNull(ckb.toXML());
		
	}
	
	/**
	 * Test che decripta un cookie authen nick criptato (modalita' repetita)
	 */
	public void testGetCookieBeanAuth_3() {
		
		XmlCookie xmlCookie = XmlCookie.getInstance();

		assertNotNull(xmlCookie);

		// The cast is to the narrower CookieBeanAuthenNick, so the test fails unless decoding
		// yields the same concrete type that createCookieAuthenNick encoded.
		CookieBeanAuth ckb = (CookieBeanAuthenNick) xmlCookie.getCookieBean(createCookieAuthenNick(), "qwerty123456789123456789", 110);

		log.info("cookiebean authen nick: "+ckb);
		
		assertNotNull(ckb);
		assertNotNull(ckb.toString());
		log.info("cookiebean authen nick xml: "+ckb.toXML());
		assertNotNull(ckb.toXML());
		
	}

    /**
     * Decodes a fixed value stored in a cookie named "ra23", using a key that differs from the
     * other tests. There is no assertion, but a null result still fails the test, because
     * ckb.toXML() then throws NullPointerException.
     */
    public void testCookieMtv() {
        XmlCookie xmlCookie = XmlCookie.getInstance();
        assertNotNull(xmlCookie);
        String value = "9fBgu4hhocT3yXQkI9a+mF2ntZZNCg024VZoM5AkWvwCHPJ+aI1FLqKocBROWHSUf01vSGlOQoNDpdv+3FAoW2lXK35dHL+SFjdOLGDkbUq9S0XHBYlGmijAsp4BAc6BbFP8U3tJqivLIXDjvv8Z6bqWWPxUxY62XoA3L3BE/GnUpIYOlWL/KsvtjcTdM1VHgHsB8XgTxJMqp+wc1vvRlgm0TwJtANOZa7yDxZbPvpaZUZ0TNhot5Kj1QSYLy+pJybxe9DSRvVlCQHpw8JM3UKM3UIwgejQ9+yBqVmt3uCLfr5PWbVmycljhuXMgKIn6X8huHJCaKHjL0EsuoRAcP/drN9/e4xt0x+u0M6CuXPLt0iLFRDBIKTYATRbCB0lpZIVp5Ql+xG0lsfwN+ebhjq+wKGCsbxobLtCGlF9L8q4=";
        Cookie ck = new Cookie("ra23", value);
        CookieBeanAuth ckb = (CookieBeanAuth) xmlCookie.getCookieBean(ck, "MTV_KEY_PLACEHOLDER", 110);
        log.info("Cookie mtv: " + ckb.toXML());
    }

    /**
	 * Crea cookie Authen
	 * @return {@link Cookie}
	 */
	private Cookie createCookieAuthen() {

		XmlCookie xmlCookie = XmlCookie.getInstance();
		
		CookieBeanAuthenUser cbAuthen = new CookieBeanAuthenUser();

		cbAuthen.setAlc(false);
		cbAuthen.setAll(false);
		cbAuthen.setAoa(false);
		cbAuthen.setApc(12345L);
		cbAuthen.setMtc(false);
		cbAuthen.setPct("GREEN");
		cbAuthen.setRch(54321);
		cbAuthen.setRel(1);
		cbAuthen.setRes(true);
		cbAuthen.setRip("127.0.0.1");
		cbAuthen.setRlu("NORMAL");
		cbAuthen.setSec(false);
		cbAuthen.setSpd("1280");
		// These fields match getMockCookieBeanAuthen except two: the token comes from
		// TokenCookieFactory instead of the literal "token", and ttl is 10901000 instead of -1.
		cbAuthen.setTok(TokenCookieFactory.getInstance().getTokenAA());
		cbAuthen.setTtl(10901000L);
		cbAuthen.setUtp(1);
		cbAuthen.setLtp("N");
		
		// The encoded string goes into the cookie unchanged, so testGetCookieBeanAuth_1 can decode
		// it only with this same key and 110.
		String value = xmlCookie.getCookieValue(cbAuthen, "qwerty123456789123456789", 110);
		
		log.info("cookie authen: "+cbAuthen);
		log.info("cookie authen crypted: "+value);
		
		return new Cookie("cookie", value);
	}
	
	/**
	 * Crea cookie AuthorCP
	 * @return {@link Cookie}
	 */
	private Cookie createCookieAuthor() {
		
		XmlCookie xmlCookie = XmlCookie.getInstance();
		
		CookieBeanAuthor cbAuthor = new CookieBeanAuthor();
		
		cbAuthor.setApc(12345L);
		cbAuthor.setRch(12);
		cbAuthor.setRel(2);
		cbAuthor.setRip("192.168.36.21");
		cbAuthor.setTok(TokenCookieFactory.getInstance().getTokenAA());
		// A ttl of -1 is also used by the nick and mock beans, while the Authen helper uses a
		// positive value, so both kinds of ttl pass through the codec.
		cbAuthor.setTtl(-1L);
		
		String value = xmlCookie.getCookieValue(cbAuthor, "qwerty123456789123456789", 110);
		
		log.info("cookie author crypted: "+value);

		return new Cookie("cookie", value);
	}
	
	/**
	 * Crea cookie AuthenNick (utente autenticato con modalita' repetita)
	 * @return {@link Cookie}
	 */
	private Cookie createCookieAuthenNick() {

		XmlCookie xmlCookie = XmlCookie.getInstance();
		
		CookieBeanAuthenNick cbAuthenNick = new CookieBeanAuthenNick();

		cbAuthenNick.setApc(12345L);
		// The nick contains a space, so the round trip in testGetCookieBeanAuth_3 also checks that
		// such text survives encoding.
		cbAuthenNick.setNck("capitano nemo");
		cbAuthenNick.setRch(666);
		cbAuthenNick.setRel(1);
		cbAuthenNick.setRes(true);
		cbAuthenNick.setRip("127.0.0.1");
		cbAuthenNick.setTok(TokenCookieFactory.getInstance().getTokenAA());
		cbAuthenNick.setTtl(-1L);
		
		String value = xmlCookie.getCookieValue(cbAuthenNick, "qwerty123456789123456789", 110);
		
		log.info("cookie authennick crypted: "+value);
						
		return new Cookie("cookie", value);
	}
	
	/**
	 * Test che estrae il valore del cookie Authen
	 */
	public void testGetCookieValue_1() {
		
		XmlCookie xmlCookie = XmlCookie.getInstance();
		
		assertNotNull(xmlCookie);
		
		CookieBeanAuthenUser cbAuthen = getMockCookieBeanAuthen();
		
		String value1 = xmlCookie.getCookieValue(cbAuthen, "qwerty123456789123456789", 110);

		log.info("XmlCookie Authen (bitmask 110): "+value1);
		
		// The same bean is encoded a second time with 100 instead of 110. Only non-null is
		// asserted, so the two outputs are not compared with each other.
		String value2 = xmlCookie.getCookieValue(cbAuthen, "qwerty123456789123456789", 100);
		
		log.info("XmlCookie Authen (bitmask 100): "+value2);
		
		assertNotNull(value1);
		assertNotNull(value2);
		
	}
	
	/**
	 * Test che estrae il valore del cookie Author
	 */
	public void testGetCookieValue_2() {
		
		XmlCookie xmlCookie = XmlCookie.getInstance();
		
		assertNotNull(xmlCookie);
		
		CookieBeanAuthor cbAuthor = getMockCookieBeanAuthor();
		
		String value1 = xmlCookie.getCookieValue(cbAuthor, "qwerty123456789123456789", 110);

		log.info("XmlCookie Author (bitmask 110): "+value1);
		
		// As in testGetCookieValue_1, the two encodings of one bean differ only in the integer
		// argument, and each is checked only for non-null.
		String value2 = xmlCookie.getCookieValue(cbAuthor, "qwerty123456789123456789", 100);
		
		log.info("XmlCookie Author (bitmask 100): "+value2);

		assertNotNull(value1);
		assertNotNull(value2);
		
	}

	/**
	 * Istanzia un Mock del CookieBeanAuthen
	 * @return {@link CookieBeanAuthenUser}
	 */
	private CookieBeanAuthenUser getMockCookieBeanAuthen() {
		
		CookieBeanAuthenUser cbAuthen = new CookieBeanAuthenUser();
		
		cbAuthen.setAlc(false);
		cbAuthen.setAll(false);
		cbAuthen.setAoa(false);
		cbAuthen.setApc(12345L);
		cbAuthen.setMtc(false);
		cbAuthen.setPct("GREEN");
		cbAuthen.setRch(54321);
		cbAuthen.setRel(1);
		cbAuthen.setRes(true);
		cbAuthen.setRip("127.0.0.1");
		cbAuthen.setRlu("NORMAL");
		cbAuthen.setSec(false);
		cbAuthen.setSpd("1280");
		cbAuthen.setTok("token");
		cbAuthen.setTtl(-1L);
		cbAuthen.setUtp(1);
		cbAuthen.setLtp("N");
		
		return cbAuthen;
	}
	
	/**
	 * This differs from createCookieAuthor by holding two items, so getCookieValue must also
	 * encode the item list. The items are added in the order 1111, then 2222.
	 */
	private CookieBeanAuthor getMockCookieBeanAuthor() {
		
		CookieBeanAuthor cbAuthor = new CookieBeanAuthor();
		
		cbAuthor.setApc(12345L);
		cbAuthor.setRch(54321);
		cbAuthor.setRel(1);
		cbAuthor.setRip("127.0.0.1");
		cbAuthor.setTok("token");
		cbAuthor.setTtl(-1L);
		cbAuthor.addItem(getMockCookieBeanAuthorItem1());
		cbAuthor.addItem(getMockCookieBeanAuthorItem2());
		
		return cbAuthor;
		
	}
	
	/**
	 * The two mock items differ in every field except res. Here drm is true, lcd is 1500 and ttl
	 * is -1, against false, 0 and 5555 in the second item.
	 */
	private CookieBeanAuthorItem getMockCookieBeanAuthorItem1() {
		
		CookieBeanAuthorItem cbAuthorItem = new CookieBeanAuthorItem();
		
		cbAuthorItem.setCnt(1111L);
		cbAuthorItem.setDrm(true);
		cbAuthorItem.setLcd(1500L);
		cbAuthorItem.setTtl(-1L);
		cbAuthorItem.setRes(true);
		
		return cbAuthorItem;
		
	}
	
	private CookieBeanAuthorItem getMockCookieBeanAuthorItem2() {
		
		CookieBeanAuthorItem cbAuthorItem = new CookieBeanAuthorItem();
		
		cbAuthorItem.setCnt(2222L);
		cbAuthorItem.setDrm(false);
		cbAuthorItem.setLcd(0L);
		cbAuthorItem.setTtl(5555L);
		cbAuthorItem.setRes(true);
		
		return cbAuthorItem;
		
	}
	
	/**
	 * This uses the same logger name as XmlCookieSunriseTest, so log output from both test classes
	 * goes to one logger.
	 */
	private static Logger log = Logger.getLogger("aa.cookies.xmlcookie");
	
}
