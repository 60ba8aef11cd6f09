package it.ixdevex.rossoalice.commons.crypto.aes.test;

import it.ixdevex.rossoalice.commons.crypto.aes.AesDecrypter;

import java.io.UnsupportedEncodingException;
import java.util.logging.Level;
import java.util.logging.Logger;

import junit.framework.TestCase;

/**
 * AES Decrypter
 * 
 * Test class.
 */
public class AesDecrypterTest extends TestCase {

	private static Logger log = Logger.getLogger("rossoalice.commons.test");

	/**
	 * Test method for AES Decrypter singleton instantiation.
	 */
	public final void testGetInstance() {
		AesDecrypter aes = AesDecrypter.getInstance();

		log.info("AesDecrypter: " + aes);
		assertNotNull(aes);
	}

	public final void testDecryptStringString() {
		AesDecrypter aes = AesDecrypter.getInstance();

		try {
			String res = aes.decrypt("qyJbs%2FdsVw03TwRNPLT%2B9w%3D%3D",
					"meuplanoeradeixarvocpensaroquequiser", true);
			log.info("val: " + res);
			assertNotNull(res);

		} catch (UnsupportedEncodingException e) {
			log.log(Level.SEVERE, e.toString(), e);
		}

	}

	/**
	 * Test method for {@link AesDecrypter#decrypt(String, byte[])}.
	 */
	public final void testDecryptStringByteArray() {
	}

	/**
	 * Test method for {@link AesDecrypter#decrypt(byte[], String)}.
	 */
	public final void testDecryptByteArrayString() {
	}

	/**
	 * Test method for {@link AesDecrypter#decrypt(byte[], byte[])}.
	 */
	public final void testDecryptByteArrayByteArray() {
	}

}
