/*
 * Writes each bean type with XmlCookie or XmlCookieSunrise under masks 0, 2 or 3, reads it back,
 * and compares fields or toXML output. Sunrise values also carry a crc, and the reading side must
 * refuse a missing, empty or stale one.
 */
package it.ixdevex.rossoalice.aa.cookies.types.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import it.ixdevex.rossoalice.aa.cookies.types.CookieBean;
import it.ixdevex.rossoalice.aa.cookies.types.CookieBeanAuthenLine;
import it.ixdevex.rossoalice.aa.cookies.types.CookieBeanAuthenNick;
import it.ixdevex.rossoalice.aa.cookies.types.CookieBeanAuthenSnrs;
import it.ixdevex.rossoalice.aa.cookies.types.CookieBeanAuthenUser;
import it.ixdevex.rossoalice.aa.cookies.types.CookieBeanAuthor;
import it.ixdevex.rossoalice.aa.cookies.types.CookieBeanAuthorItem;
import it.ixdevex.rossoalice.aa.cookies.types.XmlCookie;
import it.ixdevex.rossoalice.aa.cookies.types.XmlCookieSunrise;
import it.ixdevex.rossoalice.commons.crypto.sha.SHAFactory;

import javax.servlet.http.Cookie;

import org.junit.Test;

/**
 * Each bean type comes back from getCookieBean(getCookieValue(...)) with its fields.
 */
public class XmlCookieRoundTripTest {

	/**
	 * Plain key for XmlCookie; the Sunrise cookie takes the hex-digit key below instead.
	 */
	private static final String KEY = "xmlcookie-test-key-0123";
	private static final String HEX_KEY = "5286cf216b60620c847faef8e3bc5e21";

	private final XmlCookie xml = XmlCookie.getInstance();

	private Object roundTrip(CookieBean bean, int bitMask) {
		String value = xml.getCookieValue(bean, KEY, bitMask);
		// Mask 0 must yield bare XML starting with '<' and any other mask must not, so each round
		// trip also proves the mask took effect.
		assertEquals(bitMask == 0, value.startsWith("<"));
		return xml.getCookieBean(new Cookie("c", value), KEY, bitMask);
	}

	@Test
	public void authenUnderAesAndNickAsPlainXml() {
		CookieBeanAuthenUser user = new CookieBeanAuthenUser();
		user.setApc(12345L);
		user.setRip("10.0.0.1");
		user.setTok("tok-1");
		user.setRes(true);
		user.setAoa(true);
		user.setUtp(2);
		user.setPct("GREEN");
		user.setTtl(10901000L);
		// Mask 2 on a bean with every field set, ttl 10901000 ms included; matching toXML catches
		// any lost field.
		CookieBeanAuthenUser back = (CookieBeanAuthenUser) roundTrip(user, 2);
		assertEquals(user.toXML(), back.toXML());
		assertEquals("tok-1", back.getTok());

		CookieBeanAuthenNick nick = new CookieBeanAuthenNick();
		nick.setApc(7L);
		nick.setNck("capitano nemo");
		assertEquals("capitano nemo", ((CookieBeanAuthenNick) roundTrip(nick, 0)).getNck());
	}

	@Test
	public void authorWithItemsAndLine() {
		CookieBeanAuthor author = new CookieBeanAuthor();
		author.setApc(12345L);
		// The five-argument item sets lcd (1500) and the three-argument one ttl (5555); both must
		// survive.
		author.addItem(new CookieBeanAuthorItem(1111L, true, -1L, true, 1500L));
		author.addItem(new CookieBeanAuthorItem(2222L, true, 5555L));
		CookieBeanAuthor back = (CookieBeanAuthor) roundTrip(author, 2);
		assertEquals(2, back.getItm().length);
		assertEquals(1500L, back.searchItem(1111L).getLcd());
		assertEquals(5555L, back.searchItem(2222L).getTtl());
		assertEquals(author.toXML(), back.toXML());

		CookieBeanAuthenLine line = new CookieBeanAuthenLine();
		line.setSpd("7000");
		line.setLtp("A");
		line.setAll(true);
		assertEquals(line.toXML(), ((CookieBeanAuthenLine) roundTrip(line, 0)).toXML());
		// The same line bean is also read back under mask 3.
		assertEquals(line.toXML(), ((CookieBeanAuthenLine) roundTrip(line, 3)).toXML());
	}

	@Test
	public void sunriseCookieCarriesPrefixAndCrc() {
		CookieBeanAuthenSnrs snrs = new CookieBeanAuthenSnrs();
		snrs.setSpc("SR123");
		snrs.setRip("10.0.0.1");
		snrs.setSessionId("sid-1");
		snrs.setCb("SR");
		snrs.setVersion("1.0");
		String value = XmlCookieSunrise.getInstance().getCookieValue(snrs, HEX_KEY, 2);
		// A Sunrise value starts with the two characters "00" ahead of the encoded body.
		assertTrue(value, value.startsWith("00"));
		CookieBeanAuthenSnrs back = (CookieBeanAuthenSnrs) XmlCookieSunrise.getInstance()
				.getCookieBean(new Cookie("c", value), HEX_KEY, 2);
		// The crc read back is "{SHA}" plus the SHA of the XML without crc, so writing must have
		// filled it in.
		assertEquals("{SHA}" + SHAFactory.getInstance().encrypt(snrs.toXmlNoCrc()), back.getCrc());
		assertEquals(snrs.toXML(), back.toXML());
	}

	@Test
	public void sunriseCookieIsReadOnlyWithItsCrc() {
		XmlCookieSunrise sunrise = XmlCookieSunrise.getInstance();
		CookieBeanAuthenSnrs snrs = new CookieBeanAuthenSnrs();
		snrs.setSpc("SR123");
		String compressed = sunrise.getCookieValue(snrs, HEX_KEY, 3);
		assertEquals("SR123", ((CookieBeanAuthenSnrs) sunrise.getCookieBean(new Cookie("c", compressed), HEX_KEY, 3)).getSpc());
		snrs.setSpc("SR124");
		// snrs still holds the crc set when it was written, which no longer matches once spc
		// changed; that, an empty crc and no crc each make the read return null.
		assertNull(sunrise.getCookieBean(new Cookie("c", "00" + snrs.toXML()), HEX_KEY, 0));
		snrs.setCrc("");
		assertNull(sunrise.getCookieBean(new Cookie("c", "00" + snrs.toXML()), HEX_KEY, 0));
		assertNull(sunrise.getCookieBean(new Cookie("c", "00" + snrs.toXmlNoCrc()), HEX_KEY, 0));
	}
}
