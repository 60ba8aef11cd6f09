/*
 * Decrypts Triple DES (DESede) CBC data laid out as one IV-length byte, the IV, then the
 * ciphertext, given as raw bytes or Base64 text. The string decrypt Base64-decodes its input and
 * hands off to the byte decrypt, which reads the IV through getCipherDecrypt and then decrypts
 * past it. decryptAlicePassword does the same job inline on an ISO-8859-1 string. Most failures
 * are logged and give null.
 */
package it.ixdevex.rossoalice.commons.crypto.des;

import it.ixdevex.rossoalice.commons.crypto.DecrypterImpl;

import java.io.UnsupportedEncodingException;
import java.security.Key;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES Decrypter
 */
public class DesDecrypter extends DecrypterImpl {

	/**
	 * Singleton.
	 */
	protected DesDecrypter() {

	}

	/**
	 * Lazily creates the shared instance; synchronized so that concurrent first calls build only
	 * one.
	 */
	public static synchronized DesDecrypter getInstance() {
		if (singleton == null)
			singleton = new DesDecrypter();
		return singleton;
	}

	/**
	 * Returns the decrypted string value.
	 * 
	 * The string value must be Base64-decoded and it's format is: IV size +
	 * IV label + crypted string with CBC cipher.
	 */
	@Override
	public String decrypt(String strValue, String keyValue) {
		String result = null;

		// A null text or key skips all work and returns null.
		if (strValue != null && keyValue != null) {
			try {
				// Unbase64 the string.
				byte[] decodedBytes = decodeBase64(strValue.getBytes("UTF-8"));

				if (decodedBytes != null) {
					// Fall into byte[] decrypter method.
					byte[] decryptedBytes = decrypt(decodedBytes, keyValue);
					if (decryptedBytes != null)
						result = new String(decryptedBytes, "UTF-8");
				}
			} catch (UnsupportedEncodingException e) {
				if (log.isLoggable(Level.SEVERE))
					log.log(Level.SEVERE, "Exception", e);
			}
		}

		return result;
	}

	/**
	 * Decrypts a Base64 value made of IV size + IV + CBC ciphertext.
	 */
	public String decryptAlicePassword(String strValue, String keyValue) {
		String ret = null;
		try {
			// ISO-8859-1 maps each byte 0-255 to one char and back, so the char indices below
			// equal byte offsets in the decoded data.
			strValue = new String(decodeBase64(strValue.getBytes("ISO-8859-1")),
					"ISO-8859-1");
			Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
			// Example: if the first byte is 8, the IV is chars 1-8 and the ciphertext starts at
			// char 9. Any exception, including a short key or a null input, is logged and leaves
			// null.
			int ivLength = strValue.getBytes("ISO-8859-1")[0];
			final String iv = strValue.substring(1, ivLength+1);
			final String encripted = strValue.substring(ivLength+1);
			IvParameterSpec ivp = new IvParameterSpec(iv.getBytes("ISO-8859-1"));
			cipher.init(Cipher.DECRYPT_MODE, getDesKey(keyValue), ivp);

			final byte[] original = cipher.doFinal(encripted.getBytes("ISO-8859-1"));

			ret = new String(original, "ISO-8859-1");
		} catch (Exception e) {
			if (log.isLoggable(Level.SEVERE))
				log.log(Level.SEVERE, "Exception", e);
		}
		return ret;
	}

	@Override
	public byte[] decrypt(byte[] btsValue, String keyValue) {
		byte[] result = null;

		if (btsValue != null && keyValue != null) {
			try {
				// The bytes become an ISO-8859-1 string only so getCipherDecrypt can read the IV
				// from them. The offset below skips the same length byte and IV, e.g. 9 when the
				// first byte is 8.
				Cipher cipher = getCipherDecrypt(
						new String(btsValue, "ISO-8859-1"), keyValue);
				if (cipher != null) {
					// Skip the IV size byte and the IV itself.
					int offset = btsValue[0] + 1;
					result = cipher.doFinal(btsValue, offset, btsValue.length - offset);
				}
			} catch (Exception e) {
				if (log.isLoggable(Level.SEVERE))
					log.log(Level.SEVERE, "Exception", e);
			}
		}

		return result;
	}

	public Cipher getCipherDecrypt(final String strValue, final String keyValue) {
		Cipher cipher = null;

		// A null key throws to the caller. A short key throws inside the try and is only logged,
		// so an uninitialized Cipher is returned and its doFinal in decrypt then fails, giving
		// null.
		if (keyValue != null) {
			try {
				cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");

				final int ivLength = strValue.getBytes("ISO-8859-1")[0];
				final String iv = strValue.substring(1, ivLength + 1);
				final IvParameterSpec ivp = new IvParameterSpec(
						iv.getBytes("ISO-8859-1"));

				Key key = getDesKey(keyValue);
				if (key != null)
					cipher.init(Cipher.DECRYPT_MODE, key, ivp);
				else
					log.severe("Null decrypting Key.");
			} catch (Exception e) {
				if (log.isLoggable(Level.SEVERE))
					log.log(Level.SEVERE, "Exception", e);
			}
		} else
			throw new IllegalArgumentException("Broken preconditions.");

		return cipher;
	}

	protected Key getDesKey(String keyValue) {
		Key key = null;
		// Takes the first 24 bytes of the key in the platform default charset; a 30-byte key keeps
		// bytes 0-23, and a 20-byte key throws.
		if (keyValue != null && keyValue.getBytes().length >= KEY_LENGTH)
			key = new SecretKeySpec(keyValue.getBytes(), 0, KEY_LENGTH,
					ALGORITHM_NAME);
		else
			throw new IllegalArgumentException("Broken preconditions.");
		return key;
	}

	/** The singleton. */
	private static DesDecrypter singleton = null;

	/** Required key length. **/
	private static final int KEY_LENGTH = 24;

	/** DES algorithm name. */
	private static final String ALGORITHM_NAME = "DESede";

	/** The default logger of this class. */
	private static Logger log = Logger
			.getLogger("rossoalice.commons.crypto.des.decrypter");

}
