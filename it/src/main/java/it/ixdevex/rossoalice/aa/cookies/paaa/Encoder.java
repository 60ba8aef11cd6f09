package it.ixdevex.rossoalice.aa.cookies.paaa;

import java.io.IOException;

import net.iharder.Base64;

import org.apache.log4j.Logger;

public class Encoder {

	/**
	 *  constants 
	 */
	public static final String EXADECIMAL_ENCODE_TYPE="exadecimal"; 

	public static final String BASE64_ENCODE_TYPE="base64";
	
	/**
	 *  exadecimal constants 
	 */
	private static final String EXADECIMAL_ENCODING_TRAILING_CHAR="0";
	
	/**
	 * log writer 
	 */
	private static Logger logWriter = Logger.getLogger(Encoder.class.getName());

	/**
	 * this method encodes the buf byte array using the encodingType specified
	 * see the field EXADECIMAL_ENCODE_TYPE and BASE64_ENCODE_TYPE
	 * 
	 * @param buf
	 * @param encodingType
	 * @return a string containing the encoded buffer
	 */
	public static String encode(byte[] buf,String encodingType){
		if ((encodingType==null)||(encodingType.equals(""))){
			logWriter.error("Unsupported encoding type:"+encodingType);
			throw new IllegalArgumentException("Unsupported encoding type:"+encodingType);
		}
		if (encodingType.equals(EXADECIMAL_ENCODE_TYPE))
			return exadecimalEncoder(buf);
		if (encodingType.equals(BASE64_ENCODE_TYPE))
			return base64Encoder(buf);
		logWriter.error("Unsupported encoding type:"+encodingType);
		throw new IllegalArgumentException("Unsupported encoding type:"+encodingType);

	}

	/**
	 * this method decides the encoding type according to the encodingType argument and decodes buf
	 * @param buf
	 * @param encodingType
	 * @return decoding of buf using encodingType algorithm
	 */
	public static byte[] decode(String buf,String encodingType){
		if ((encodingType==null)||(encodingType.equals(""))){
			logWriter.error("Unsupported encoding type:"+encodingType);
			throw new IllegalArgumentException("Unsupported encoding type:"+encodingType);
		}
		if (encodingType.equals(EXADECIMAL_ENCODE_TYPE))
			return exadecimalDecoder(buf);
		if (encodingType.equals(BASE64_ENCODE_TYPE))
			return base64Decoder(buf);
		logWriter.error("Unsupported encoding type:"+encodingType);
		throw new IllegalArgumentException("Unsupported encoding type:"+encodingType);
	}


	/**
	 * Encode a byte array (buf) in an exadecimal string representation.
	 * Example: [23,45]->"172D" 
	 */
	public static String exadecimalEncoder(byte[] buf){
		if (buf==null)
			return null;
		if (buf.length==0)
			return "";
		StringBuffer ret=new StringBuffer();
		for (int i=0;i<buf.length;i++) {
			int unsigned=buf[i] & 0x000000FF;
			if (unsigned<=15)
				ret.append(EXADECIMAL_ENCODING_TRAILING_CHAR);
			ret.append(Integer.toHexString(unsigned));
		}

		return ret.toString().toUpperCase();
	}

	/**
	 * Decode an exadecimal string representation (buf) into a byte array.
	 * Example: "172D" -> [23,45]   
	 */
	public static byte[] exadecimalDecoder(String buf){
		if (buf==null)
			return null;
		if (buf.length()==0)
			return new byte[0];
		byte[] ret=new byte[buf.length()/2];
		for (int i=0; i<ret.length;i++)
			ret[i]=(byte)(hexVal(buf.charAt(i*2))*16+
					hexVal(buf.charAt(1+i*2)));
		return ret;
	}

	/**
	 * Encode a byte array in a base 64 string representation.
	 */
	public static String base64Encoder(byte[] buf){
		return Base64.encodeBytes(buf);
	}

	/**
	 * Decode a base 64 string representation in a byte array.
	 */
	public static byte[] base64Decoder(String buf){
		try {
			return Base64.decode(buf);
		} catch (IOException e) {
			throw new IllegalArgumentException(e.toString(), e);
		}
	}

	/**
	 * Transform a exadecimal character into is integer exadecimal representation
	 */
	public static byte hexVal(char c){
		if (c>='0'&&c<='9')
			return (byte)(c-'0');
		if (c>='A'&& c<='F')
			return (byte)(c-'A'+10);
		if (c>='a'&& c<='f')
			return (byte)(c-'a'+10);
		throw new IllegalArgumentException("Caracter "+c+" is not in exadecimal format");
	}
}
