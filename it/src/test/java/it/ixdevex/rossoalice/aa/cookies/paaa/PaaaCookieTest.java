package it.ixdevex.rossoalice.aa.cookies.paaa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.servlet.http.Cookie;

import org.junit.Test;

public class PaaaCookieTest {

	private static final long NOW = System.currentTimeMillis() / 1000;

	/** A value signed and obfuscated as the cookie does it (init gives both one key). */
	private static String signed(String plain) {
		byte[] key = new AuthenticationCookie().signatureSecretKey;
		return Encoder.encode(new Signer(key).sign(new Obfuscator(key).obfuscate(plain.getBytes())), "exadecimal");
	}

	@Test
	public void everyFieldSurvivesTheRoundTrip() throws Exception {
		// The poid holds a colon, semicolon, equals sign and backslash, so it only comes back
		// whole if escaping keeps it inside one field.
		AuthenticationCookie in = new AuthenticationCookie(new AuthenticationCookie("1.0", "user:1=a;b\\c@mail.example", "5",
				AAACookie.AuthenticationType.IMPLICIT_AUTH_TYPE, "sid-1", NOW, NOW - 5).getCookieValue());
		assertTrue(in.isValid());
		assertEquals("1.0", in.getVersion());
		assertEquals("user:1=a;b\\c@mail.example", in.getSuPoid());
		assertEquals("5", in.getSmsId());
		assertSame(AAACookie.AuthenticationType.IMPLICIT_AUTH_TYPE, in.getAuthType());
		assertEquals("sid-1", in.getSessionId());
		assertEquals(NOW, in.getLastRefreshTime());
		assertEquals(NOW - 5, in.getLastPresenceTime());

		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// stdout is captured while main runs; the finally block restores it so a failing main
		// cannot leave later tests writing into the buffer.
		System.setOut(new PrintStream(printed, true));
		try {
			AuthenticationCookie.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString(), printed.toString().contains("isValid = true"));
	}

	@Test
	public void badValuesGiveTheirErrorCodes() {
		String value = new AuthenticationCookie("user", "5").getCookieValue();
		// Swapping the last hex digit between 0 and 1 always changes it, and the last digits hold
		// the appended digest, so the value still decodes but must fail verification.
		String tampered = value.substring(0, value.length() - 1) + (value.endsWith("0") ? "1" : "0");
		assertEquals(AAACookie.EMPTY_COOKIE, new AuthenticationCookie("").getNotValidErrorCode());
		assertEquals(AAACookie.INVALIDATED_COOKIE, new AuthenticationCookie("_").getNotValidErrorCode());
		assertEquals(AAACookie.DECODE_ERROR, new AuthenticationCookie("XY").getNotValidErrorCode());
		assertEquals(AAACookie.INVALID_SIGNATURE, new AuthenticationCookie(tampered).getNotValidErrorCode());
		// A correctly signed value whose fourth field, the auth type, is 9; it must fail as
		// INVALID_AUTH_TYPE, not as a signature or format error.
		assertEquals(AAACookie.INVALID_AUTH_TYPE, new AuthenticationCookie(signed("1:u:5:9:s:1:2:")).getNotValidErrorCode());
		assertEquals(AAACookie.INVALID_COOKIE_FORMAT, new AuthenticationCookie(signed("1:u:5:")).getNotValidErrorCode());
		assertEquals(AAACookie.INVALID_NAME, new AuthenticationCookie(new Cookie("OTHER", value)).getNotValidErrorCode());
		assertFalse(new AuthenticationCookie(signed("1:u:5:")).isValid());
	}

	@Test
	public void defaultSignerKeyIsNotWrittenInTheCode() {
		byte[] data = "1:u:5:".getBytes();
		assertTrue(new Signer().isSignatureValid(new Signer().sign(data)));
		// Two default Signers agree because the default key is made once per JVM, while a digest
		// made with a literal key is rejected.
		assertFalse(new Signer().isSignatureValid(new Signer("CHANGE_ME".getBytes()).sign(data)));
	}

	@Test
	public void expiresThirtyMinutesAfterTheLastRefresh() {
		AuthenticationCookie cookie = new AuthenticationCookie("user", "5");
		cookie.setLastRefreshTime(NOW - 60);
		assertFalse(cookie.isExpired());
		cookie.setLastRefreshTime(NOW - 31 * 60);
		assertTrue(cookie.isExpired());
	}

	@Test
	public void cookieForADomain() {
		Cookie cookie = new AuthenticationCookie("user", "5").getCookie("portal.test");
		assertEquals(AuthenticationCookie.COOKIE_NAME, cookie.getName());
		assertEquals(".portal.test", cookie.getDomain());
		assertEquals("/", cookie.getPath());
		Cookie invalid = AuthenticationCookie.getInvalidCookie("");
		assertEquals("_", invalid.getValue());
		assertNull(invalid.getDomain());
	}
}
