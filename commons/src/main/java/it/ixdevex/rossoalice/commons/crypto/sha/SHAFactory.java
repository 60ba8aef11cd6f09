/*
 * Turns a string into the Base64 text of its hash. encrypt encodes the input with getEncoding
 * ("UTF-8"), feeds the bytes to the digest from the inherited getMsgDigest, and Base64-encodes the
 * result. getAlgorithm reports "SHA". Callers share one lazily created instance.
 */
package it.ixdevex.rossoalice.commons.crypto.sha;

import it.ixdevex.rossoalice.commons.crypto.HashingFactory;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.codec.binary.Base64;

public class SHAFactory extends HashingFactory {	
			
	private static final Logger log = Logger.getLogger("rossoalice.commons.sha");
	/**
	 * volatile lets double-checked locking in getInstance work, so no thread sees a half-built
	 * instance.
	 */
	private static volatile SHAFactory singleton;
	
	public static SHAFactory getInstance() {
		if (singleton == null) {
			synchronized (SHAFactory.class) {
				if (singleton == null)
					singleton = new SHAFactory();
			}
		}
		return singleton;
	}
	protected SHAFactory() {
		super();
	}
	
	/**
	* encrypt the given string and returns its Base64 encoded hash
	* 	 
	* @param strValue
	* the string to be encrypted
	* @return
	* Base64 encoded hash
	*/
	public String encrypt(String strValue) {
		
		if (strValue == null ) {
			throw new IllegalArgumentException ("Broken preconditions.");
		}
		String result = null;
		// When no digest is available, encrypt logs and returns null rather than throwing, so
		// callers must handle null.
		MessageDigest md = getMsgDigest();		
		if (md != null) {
			// A subclass overriding getEncoding changes which bytes get hashed, and so the result.
			md.update(strValue.getBytes(Charset.forName(getEncoding())));
			byte[] digest = md.digest();
			if (digest != null) {
				byte[] base64 = Base64.encodeBase64(digest);
				if (base64 != null)
					result = new String(base64);
			}
		} else {
			if (log.isLoggable(Level.SEVERE)) {
				log.severe("null MessageDigest.");
			}
		}		
		return result;
	}

	@Override
	public String getAlgorithm() {
		return "SHA";
	}
	@Override
	public String getEncoding() {
		return "UTF-8";
	}
}
