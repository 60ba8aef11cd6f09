/*
 * Lazily creates one shared factory whose method looks up a javax.crypto Cipher by name and
 * rejects a null key.
 */
package it.ixdevex.rossoalice.aa.cookies.crc;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;

public class CrcCipherFactory {


	private static volatile CrcCipherFactory singleton;
	private static Logger log = Logger.getLogger("rossoalice.aa.cookies.crc");



	public Cipher getCipherEncrypt (final String _key) {
		if (_key != null) {
			Cipher cipher = null;
					try {
						cipher = Cipher.getInstance("MD5");	
					} catch (Exception e) {
						// Lookup failures are logged and the method returns null, so callers must
						// check the result.
						if(log.isLoggable(Level.SEVERE))
							log.log(Level.SEVERE,e.toString(),e);
					} 

			return cipher;
		} else {
			throw new IllegalArgumentException("broken preconditions: null key");
		}
	}



	public static CrcCipherFactory getInstance() {
		// The volatile field lets threads that skip the lock see the fully built instance.
		if (singleton == null) {
			synchronized (CrcCipherFactory.class) {
				if (singleton == null) {					
					singleton = new CrcCipherFactory();
				}
			}
		}
		return singleton;
	}


	protected CrcCipherFactory () {

	}

}
