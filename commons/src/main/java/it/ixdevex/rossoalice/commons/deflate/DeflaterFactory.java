package it.ixdevex.rossoalice.commons.deflate;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.Deflater;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import org.apache.commons.codec.binary.Base64;

/**
 *
 * <p> 
 * This class compress a String using java.util.zip.Deflater
 * and encodes the result in Base64, and inflates it back.<br>
 * <br>
 *
 */
public class DeflaterFactory {
	
	/**
	 * Built eagerly at class load, so getInstance needs no locking.
	 */
	private static DeflaterFactory singleton = new DeflaterFactory();
	
	private static final Logger log = Logger.getLogger("rossoalice.commons.deflate");
	
	protected DeflaterFactory() {
		super();
	}
	
	public static DeflaterFactory getInstance(){
		return singleton;
	}
	
	/**
	 * Deflate (compress) the strValue String parameter.
	 * 
	 * @param 	strValue - String to be compressed
	 * @return  String compressed, or null if the encoding is not supported
	 * @throws  IllegalArgumentException
	 * 						strValue null  
	 */
	public String deflate(String strValue)  {
		
		String result = null;
		if (strValue == null ) {
			throw new IllegalArgumentException ("Broken preconditions.");
		}
				
		try {
			
			// Create the deflaer with best compression and NO_ZLIB flag (without the ZLIB header).
			Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION, true);
			
			byte[] inp = null, out = null, tmpOut = null;
			inp = strValue.getBytes("UTF-8");
			// 1024 is only the chunk size; the loop below copies as many chunks as the output
			// needs.
			tmpOut = new byte[1024];
			deflater.setInput(inp);
			// finish must come before the loop, otherwise finished never becomes true and the loop
			// never ends.
			deflater.finish();
			// Do the deflate until all the compressed data is produced
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			while (!deflater.finished()) {
				int count = deflater.deflate(tmpOut);
				bos.write(tmpOut, 0, count);
			}
			out = bos.toByteArray();
			
			// End the deflater
			deflater.end();
			// Base64 output is pure ASCII, so reading it as UTF-8 gives the same characters.
			result = new String(encodeBase64(out), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			if (log.isLoggable(Level.SEVERE)) {
				log.log(Level.SEVERE, "Exception",e);
			}	
		}
			
		return result;
	}
	
	/**
	 * Inflate (decompress) a String made by deflate.
	 * 
	 * @param 	strValue - String compressed and Base64 encoded
	 * @return  String decompressed, or null if the value is not a deflated one
	 * @throws  IllegalArgumentException
	 * 						strValue null  
	 */
	public String inflate(String strValue) {
		
		String result = null;
		if (strValue == null ) {
			throw new IllegalArgumentException ("Broken preconditions.");
		}
		
		// NO_ZLIB flag as in deflate; the stream fails instead of waiting on a truncated value.
		Inflater inflater = new Inflater(true);
		try (InflaterInputStream in = new InflaterInputStream(new ByteArrayInputStream(
				Base64.decodeBase64(strValue.getBytes("UTF-8"))), inflater)) {
			result = new String(in.readAllBytes(), "UTF-8");
		} catch (IOException e) {
			if (log.isLoggable(Level.SEVERE)) {
				log.log(Level.SEVERE, "Exception",e);
			}	
		} finally {
			inflater.end();
		}
		
		return result;
	}
	
	/**
	 * Protected so subclasses can change the encoding; a null array throws instead of returning
	 * null.
	 */
	protected byte[] encodeBase64(byte[] bytesValue) {
		
		byte[] result = null;
		if (bytesValue != null) {
			result = Base64.encodeBase64(bytesValue);
		} else
			throw new IllegalArgumentException("Broken preconditions.");
		
		return result;
	}	
	
}
