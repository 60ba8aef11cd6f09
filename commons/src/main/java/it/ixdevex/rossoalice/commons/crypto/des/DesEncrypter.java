/*
 * Encrypts with Triple DES (DESede) CBC and an IV from the cipher, producing one IV-length byte,
 * the IV, then the ciphertext, the layout DesDecrypter reads. The byte encrypt builds that array
 * from getCipherEncrypt, and the string encrypt wraps it with UTF-8 in and Base64 out.
 * encryptAlicePassword builds the same layout by joining ISO-8859-1 strings before Base64. The
 * single instance is created when the class initializes.
 */
package it.ixdevex.rossoalice.commons.crypto.des;

import it.ixdevex.rossoalice.commons.crypto.EncrypterImpl;

import java.io.UnsupportedEncodingException;
import java.security.Key;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES Encrypter
 */
public class DesEncrypter extends EncrypterImpl {

	/**
	 * Singleton.
	 */
	protected DesEncrypter() {

	}

	/**
	 * Returns the instance created at class initialization, so it is never null.
	 */
	public static DesEncrypter getInstance() {
		return singleton;
	}

	/**
	 * Encrypts the UTF-8 bytes of a value and returns them in Base64, the form that
	 * DesDecrypter.decrypt(String, String) reads.
	 */
	@Override
	public String encrypt(final String strValue, final String keyValue) {
		String result = null;

		if (strValue != null && keyValue != null) {
			try {
				byte[] encryptedBytes = encrypt(strValue.getBytes(ENCODING), keyValue);
				if (encryptedBytes != null)
					result = new String(encodeBase64(encryptedBytes), ENCODING);
			} catch (UnsupportedEncodingException e) {
				if (log.isLoggable(Level.SEVERE))
					log.log(Level.SEVERE, "Exception", e);
			}
		}

		return result;
	}

	/**
	 * Encrypts a value as Base64 of IV size + IV + CBC ciphertext.
	 */
	public String encryptAlicePassword(final String strValue,
			final String keyValue) {
		String ret = null;
		// The key is built outside the try, so a null or short key throws IllegalArgumentException
		// to the caller instead of giving null.
		Key secretKey = getDesSecretKey(keyValue);

		try {
			Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");

			// No IV is passed, so the cipher picks one. It is read back after doFinal and stored
			// in front of the ciphertext, since decryption needs it.
			cipher.init(Cipher.ENCRYPT_MODE, secretKey);
			byte[] ciphertext = cipher.doFinal(strValue
					.getBytes(ENCODING_ALICE));
			byte[] iv = cipher.getIV();
			byte[] ivLenght = new byte[1];
			ivLenght[0] = (byte) iv.length;
			// Example: a DESede IV is 8 bytes and an 11-byte value pads to 16, so the string holds
			// 1 + 8 + 16 = 25 chars, one per byte.
			ret = new String(ivLenght, ENCODING_ALICE)
					+ new String(iv, ENCODING_ALICE)
					+ new String(ciphertext, ENCODING_ALICE);
			ret = new String(encodeBase64(ret.getBytes(ENCODING_ALICE)), ENCODING_ALICE);

		} catch (Exception e) {
			if (log.isLoggable(Level.SEVERE))
				log.log(Level.SEVERE, "Exception", e);
		}
		return ret;
	}

	/**
	 * Encrypts a value as IV size + IV + CBC ciphertext, the form that
	 * DesDecrypter.decrypt(byte[], String) reads.
	 */
	@Override
	public byte[] encrypt(final byte[] bytesValue, final String keyValue) {
		byte[] result = null;

		if (bytesValue != null && keyValue != null) {
			try {
				// If getCipherEncrypt logged a key error, the cipher is uninitialized and a step
				// below throws; that is logged and the result stays null.
				Cipher cipher = getCipherEncrypt(keyValue);
				byte[] iv = cipher.getIV();
				byte[] ciphertext = cipher.doFinal(bytesValue);
				result = new byte[1 + iv.length + ciphertext.length];
				result[0] = (byte) iv.length;
				System.arraycopy(iv, 0, result, 1, iv.length);
				System.arraycopy(ciphertext, 0, result, 1 + iv.length, ciphertext.length);
			} catch (Exception e) {
				if (log.isLoggable(Level.SEVERE))
					log.log(Level.SEVERE, "Exception", e);
			}
		}

		return result;
	}

	/**
	 * A null key throws to the caller. A key shorter than 24 bytes fails in getDesKey inside the
	 * try, is logged, and the Cipher comes back without init.
	 */
	public Cipher getCipherEncrypt(String keyValue) {
		Cipher cipher = null;

		if (keyValue != null) {
			try {
				cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
				Key key = getDesKey(keyValue);
				if (key != null)
					cipher.init(Cipher.ENCRYPT_MODE, key);
				else {
					log.severe("Null encrypting Key.");
				}
			} catch (Exception e) {
				if (log.isLoggable(Level.SEVERE))
					log.severe(Arrays.toString(e.getStackTrace()));
			}
		} else
			throw new IllegalArgumentException("Broken preconditions.");

		return cipher;
	}

	protected Key getDesKey(String keyValue) {
		Key key = null;
		if (keyValue != null && keyValue.getBytes().length >= KEY_LENGTH)
			key = new SecretKeySpec(keyValue.getBytes(), 0, KEY_LENGTH,
					ALGORITHM_NAME);
		else
			throw new IllegalArgumentException("Broken preconditions.");
		return key;
	}

	/**
	 * Uses the same check and 24-byte slice as getDesKey, but is typed as SecretKey;
	 * encryptAlicePassword uses it.
	 */
	protected SecretKey getDesSecretKey(String keyValue) {
		SecretKey skey = null;
		if (keyValue != null && keyValue.getBytes().length >= KEY_LENGTH)
			skey = new SecretKeySpec(keyValue.getBytes(), 0, KEY_LENGTH,
					ALGORITHM_NAME);
		else
			throw new IllegalArgumentException("Broken preconditions.");
		return skey;
	}

	// ------------------------------------------------------

	/** The singleton. */
	private static final DesEncrypter singleton = new DesEncrypter();

	/** Required key length. **/
	private static final int KEY_LENGTH = 24;

	/** DES algorithm name. */
	private static final String ALGORITHM_NAME = "DESede";

	/**
	 * ISO-8859-1 keeps each byte as one char, so byte arrays survive the string concatenation in
	 * encryptAlicePassword.
	 */
	private static final String ENCODING_ALICE = "ISO-8859-1";

	private static final String ENCODING = "UTF-8";

	/** The default logger of this class. */
	private static final Logger log = Logger
			.getLogger("rossoalice.commons.crypto.des.encrypter");

}
