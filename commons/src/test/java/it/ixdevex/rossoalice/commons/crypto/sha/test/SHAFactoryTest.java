/*
 * Checks that the SHA factory's singleton hashes a fixed sample string to a non-null result.
 */
package it.ixdevex.rossoalice.commons.crypto.sha.test;

import it.ixdevex.rossoalice.commons.crypto.sha.SHAFactory;

import java.util.logging.Logger;

import junit.framework.TestCase;

public class SHAFactoryTest extends TestCase {

	public void testEncrypt() {
		
		String st1 = "eccolastringadiprovadicuifarel'hashing";
		log.info("st1: " + st1);
		String res = null;
		res = SHAFactory.getInstance().encrypt(st1);
		log.info("res: " + res);
		// No expected digest is compared, only that the result isn't null.
		assertNotNull(res);
	}

	private static final Logger log = Logger.getLogger("rossoalice.commons.test");
}
