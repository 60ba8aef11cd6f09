/*
 * Round-trips text through AesEncrypter and AesDecrypter with string keys, with raw key bytes and
 * with the flagged form. It also pins the Base64 MD5 and SHA digests of a single input.
 */
package it.ixdevex.rossoalice.commons.crypto.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import it.ixdevex.rossoalice.commons.crypto.aes.AesDecrypter;
import it.ixdevex.rossoalice.commons.crypto.aes.AesEncrypter;
import it.ixdevex.rossoalice.commons.crypto.md5.MD5Factory;
import it.ixdevex.rossoalice.commons.crypto.sha.SHAFactory;
import it.ixdevex.rossoalice.commons.utils.HexUtils;

import org.junit.Test;

public class CryptoTest {

	/**
	 * At 23 characters this is not an AES key size, so the string overloads cannot use it as-is as
	 * key bytes.
	 */
	private static final String KEY = "aes-test-key-0123456789";

	@Test
	public void aesRoundTrips() throws Exception {
		AesEncrypter enc = AesEncrypter.getInstance();
		AesDecrypter dec = AesDecrypter.getInstance();
		assertEquals("città <xml/>", dec.decrypt(enc.encrypt("città <xml/>", KEY), KEY));
		byte[] key = HexUtils.convertHexString("5286cf216b60620c847faef8e3bc5e21");
		assertEquals("by bytes", dec.decrypt(enc.encrypt("by bytes", key), key));
		String encoded = enc.encrypt("url form", KEY, true);
		// With the flag set, the output holds no '+', '/' or '=' characters.
		assertFalse(encoded, encoded.matches(".*[+/=].*"));
		assertEquals("url form", dec.decrypt(encoded, KEY, true));
		// Decrypting with the wrong key gives null, not an exception.
		assertNull(dec.decrypt(enc.encrypt("other key", KEY), "another-key-0123456789"));
		String accented = "chiave-città-0123";
		// The string key and its UTF-8 bytes act as the same key; the accented character is what
		// makes the choice of encoding matter.
		assertEquals("same key", dec.decrypt(enc.encrypt("same key", accented), accented.getBytes("UTF-8")));
	}

	@Test
	public void hashesAreBase64Digests() {
		assertEquals("kAFQmDzST7DWlj99KOF/cg==", MD5Factory.getInstance().encrypt("abc"));
		assertEquals("qZk+NkcGgWq6PiVxeFDCbJzQ2J0=", SHAFactory.getInstance().encrypt("abc"));
	}
}
