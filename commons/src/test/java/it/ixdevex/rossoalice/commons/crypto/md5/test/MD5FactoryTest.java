/*
 * Checks that hashing a fixed sample string with the MD5 factory's singleton yields a result.
 */
package it.ixdevex.rossoalice.commons.crypto.md5.test;

import it.ixdevex.rossoalice.commons.crypto.md5.MD5Factory;

import java.util.logging.Logger;

import junit.framework.TestCase;

/**
 * 
 * Class test for MD5Factory
 * 
 *
 */
public class MD5FactoryTest extends TestCase {
	
	/**
	 * test for encrypt method 
	 */
	public final void testEncrypt() {
		
		String st1 = "eccolastringadiprovadicuifarel'hashing";
		log.info("st1: " + st1);
		String res = null;
		res = MD5Factory.getInstance().encrypt(st1);
		log.info("res: " + res);
		// Only non-null is asserted, so any returned value passes, whatever its hash.
		assertNotNull(res);
	}
		
	private static final Logger log = Logger.getLogger("rossoalice.commons.test");
}
