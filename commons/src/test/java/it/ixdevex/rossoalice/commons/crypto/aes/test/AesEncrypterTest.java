package it.ixdevex.rossoalice.commons.crypto.aes.test;

import it.ixdevex.rossoalice.commons.crypto.aes.AesEncrypter;
import it.ixdevex.rossoalice.commons.utils.HexUtils;

import java.io.UnsupportedEncodingException;
import java.util.logging.Level;
import java.util.logging.Logger;

import junit.framework.TestCase;

/**
 * AES Encrypter
 * 
 * Test class.
 */
public class AesEncrypterTest extends TestCase {

	private static Logger log = Logger.getLogger("rossoalice.commons.test");

	/**
	 * Test method for AES Encrypter singleton instantiation.
	 */
	public final void testGetInstance() {
		AesEncrypter aes = AesEncrypter.getInstance();

		log.info("AesEncrypter: " + aes);
		assertNotNull(aes);
	}

	/**
	 * Test method for {@link AesEncrypter#encrypt(String, String, boolean)}.
	 */
	public final void testEncryptStringString() {
		AesEncrypter aes = AesEncrypter.getInstance();

		try {
			String res = aes.encrypt("gold_co2_36",
					"meuplanoeradeixarvocpensaroquequiser", true);
			log.info("val: " + res);
			assertNotNull(res);

		} catch (UnsupportedEncodingException e) {
			log.log(Level.SEVERE, e.toString(), e);
		}
	}

	/**
	 * Test method for {@link AesEncrypter#encrypt(String, byte[])}.
	 */
	public final void testEncryptStringByteArray() {
		byte[] key = HexUtils.convertHexString("5286cf216b60620c847faef8e3bc5e21");

		log.info("key: " + key);

		AesEncrypter aes = AesEncrypter.getInstance();

		String res = aes.encrypt("123456789123456789", key);

		log.info(res);
	}

	/**
	 * Test method for {@link AesEncrypter#encrypt(byte[], String)}.
	 */
	public final void testEncryptByteArrayString() {
	}

	/**
	 * Test method for {@link AesEncrypter#encrypt(byte[], byte[])}.
	 */
	public final void testEncryptByteArrayByteArray() {
	}

}
