/*
 * Checks that DesDecrypter reverses DesEncrypter for raw bytes, for strings and for the flagged
 * form, that the Alice password pair round-trips, and that a key that is too short yields null
 * instead of ciphertext.
 */
package it.ixdevex.rossoalice.commons.crypto.des.test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import it.ixdevex.rossoalice.commons.crypto.des.DesDecrypter;
import it.ixdevex.rossoalice.commons.crypto.des.DesEncrypter;

import org.junit.Test;

public class DesEncrypterTest {

	private static final String KEY = "triple-des-test-key-24ch";

	private final DesEncrypter encrypter = DesEncrypter.getInstance();
	private final DesDecrypter decrypter = DesDecrypter.getInstance();

	@Test
	public void decrypterReadsWhatEncrypterWrites() throws Exception {
		byte[] encrypted = encrypter.encrypt(new byte[] { 1, 2, 3 }, KEY);
		// Pins the first byte of the output for a three-byte input, so any change to the output
		// layout fails here.
		assertEquals(8, encrypted[0]);
		assertArrayEquals(new byte[] { 1, 2, 3 }, decrypter.decrypt(encrypted, KEY));
		assertEquals("pässword 1", decrypter.decrypt(encrypter.encrypt("pässword 1", KEY), KEY));
		assertEquals("a+b/c", decrypter.decrypt(encrypter.encrypt("a+b/c", KEY, true), KEY, true));
	}

	@Test
	public void alicePasswordPair() {
		assertEquals("secret", decrypter.decryptAlicePassword(encrypter.encryptAlicePassword("secret", KEY), KEY));
	}

	@Test
	public void aShortKeyEncryptsNothing() {
		// The 5-character key gives null rather than an exception, while the 24-character KEY
		// works in the other tests.
		assertNull(encrypter.encrypt("x", "short"));
	}
}
