/*
 * Runs decryptAlicePassword on a fixed Base64 value, using a key that is itself Base64-decoded
 * first.
 */
package it.ixdevex.rossoalice.commons.crypto.des.test;

import it.ixdevex.rossoalice.commons.crypto.des.DesDecrypter;

import java.io.UnsupportedEncodingException;

import junit.framework.TestCase;

import org.apache.commons.codec.binary.Base64;

public class DesDecrypterTest extends TestCase {

	public void testDecryptStringString() {
		String keyEncoded = "SW5mZXJubzogQ2FudG8gSUlJCgogIFBl";
		String str = "COEe7fwjStXRQ2fd/WeU1M8=";
		try {
			String key = new String(Base64.decodeBase64(keyEncoded.getBytes("UTF-8")), "UTF-8");
			// The result is only printed, so a null from a failed decryption still lets the test
			// pass.
			String res = DesDecrypter.getInstance().decryptAlicePassword(str, key); 
			System.out.println("str: "+res);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

}
