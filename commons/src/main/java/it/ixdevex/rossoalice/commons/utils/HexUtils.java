package it.ixdevex.rossoalice.commons.utils;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

/**
 * Generic Hexadecimal Utility class
 * @see Hex
 * @see Logger
 */
public class HexUtils {
	// log object
	private static final Logger log = Logger.getLogger("rossoalice.commons.utils");
			
	/**
	 * convert a Hex encoded String into a byte array
	 * 
	 * @param _str hex String to decode
	 * 
	 * @return result byte array
	 */
	public static byte[] convertHexString(String _str) {
		// A null string is rejected by exception rather than decoded.
		if (_str == null) {
			throw new IllegalArgumentException("broken preconditions: null string");
		}
		
		byte[] res = null;
		// Malformed input, such as an odd length or non-hex characters, is logged and gives null
		// instead of an exception.
		try {
			res = Hex.decodeHex(_str.toCharArray());
		} catch (DecoderException e) {
			if (log.isLoggable(Level.SEVERE)) {
				log.log(Level.SEVERE, e.toString(), e);
			}
		}
		return res;
	}
	
	/**
	 * Static-only utility; the protected constructor stops instantiation outside the package and
	 * its subclasses.
	 */
	protected HexUtils() {
	}

}
