/*
 * Hashes a string's bytes, encoded as getEncoding says, with the MessageDigest from the inherited
 * getMsgDigest, and returns the digest in Base64. getAlgorithm names MD5.
 */
package it.ixdevex.rossoalice.commons.crypto.md5;

import it.ixdevex.rossoalice.commons.crypto.HashingFactory;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.codec.binary.Base64;

/**
 * MD5 Algorithm wrapper class. Singleton.
 */
public class MD5Factory extends HashingFactory {

	/**
	 * Gets this instance.
	 * 
	 * @return This instance.
	 */
	public static MD5Factory getInstance() {
		// Double-checked locking; the volatile field lets threads that skip the lock see a fully
		// built instance.
		if (singleton == null) {
			synchronized (MD5Factory.class) {
				if (singleton == null) {
					singleton = new MD5Factory();
				}
			}
		}
		return singleton;
	}

	/**
	 * Protected constructor for singleton.
	 */
	protected MD5Factory() {
	}

	/**
	 * Overrides HashingFactory method.
	 */
	@Override
	public String encrypt(String _str) {
		if (_str == null)
			throw new IllegalArgumentException("Broken preconditions.");

		String result = null;
	    MessageDigest md = getMsgDigest();
	    // When getMsgDigest gives null, this logs and returns null; a null input has already
	    // thrown above.
	    if (md != null) {
			md.update(_str.getBytes(Charset.forName(getEncoding())));

			byte[] digest = md.digest();

			if (digest != null) {
				// A 16-byte digest becomes 24 Base64 chars ending in "==".
				byte[] base64 = Base64.encodeBase64(digest);
				if (base64 != null)
					result = new String(base64);
			}
		} else if (log.isLoggable(Level.SEVERE))
			log.severe("null MessageDigest.");
		return result;
	}

	@Override
	public String getAlgorithm() {
		return "MD5";
	}

	@Override
	public String getEncoding() {
		return "UTF-8";
	}

	private static final Logger log = Logger.getLogger("rossoalice.commons.md5");

	private static volatile MD5Factory singleton = null;


}
