package it.tin.idema.cookie;

import java.io.IOException;

import net.iharder.Base64;

import org.apache.log4j.Logger;

/**
 * La classe supporta import log4j e fra le varie operatioon esegue codifiche di cookie in formato: Esadeciamle e Base64
 *
 */
public class Encoder {

	public static final String BASE64_ENCODE_TYPE = "base64";
	
	public static final String EXADECIMAL_ENCODE_TYPE = "exadecimal";
	
	/**
	 * Attenzione questo carattere viene aggiunto a numeri minori o uguali a 0F, il decoder lavora in modo corretto poiche
	 * opera un valore per volta
	 */
	private final static String EXADECIMAL_ENCODING_TRAILING_CHAR = "0";
	
	private static Logger logWriter = Logger.getLogger( Encoder.class.getName() );
	
	public static String encode( byte[] buf, String encodingType ) {
		
		if( encodingType == null || encodingType.equals("") ) {
			logWriter.error( "Unsupported encoding type:" + encodingType );
			throw new java.lang.IllegalArgumentException( "Unsupported encoding type:" + encodingType );
		}
		
		if ( encodingType.equals( Encoder.EXADECIMAL_ENCODE_TYPE ) ) {
			return exadecimalEncoder( buf );
		}
		
		if ( encodingType.equals( Encoder.BASE64_ENCODE_TYPE ) ) {
			return base64Encoder( buf );
		}
		
		logWriter.error( "Unsupported encoding type:" + encodingType );
		throw new java.lang.IllegalArgumentException( "Unsupported encoding type:" + encodingType );
	}
	
	public static byte[] decode( String buf, String encodingType ) {

		if( encodingType == null || encodingType.equals("") ) {
			logWriter.error( "Unsupported encoding type:" + encodingType );
			throw new java.lang.IllegalArgumentException( "Unsupported encoding type:" + encodingType );
		}
		
		if ( encodingType.equals( Encoder.EXADECIMAL_ENCODE_TYPE ) ) {
			return exadecimalDecoder( buf );
		}
		
		if ( encodingType.equals( Encoder.BASE64_ENCODE_TYPE ) ) {
			return base64Decoder( buf );
		}
		
		logWriter.error( "Unsupported encoding type:" + encodingType );
		throw new java.lang.IllegalArgumentException( "Unsupported encoding type:" + encodingType );
	
	}

	/**
	 * Codifica il vettore buf ASCII tutti i byte in formato esadeciamle
	 * @param buf
	 */
	public static String exadecimalEncoder( byte[] buf ) {

		if( buf == null ) {
			return null;
		}
		
		// Base case: buffer has 0 length
		if( buf.length == 0 ) {
			return "";
		}
		
		int i = 0;
		int unsigned = 0;
		StringBuffer ret = new StringBuffer();
		
		for( i = 0; i < buf.length; i++ ) {
			
			// Valore senza segno del byte
			unsigned = buf[ i ] & 0xff;
			
			if( unsigned <= 15 ) {
				ret.append( Encoder.EXADECIMAL_ENCODING_TRAILING_CHAR );
			}
			
			ret.append( Integer.toHexString( unsigned ) );
		}

		return ret.toString().toUpperCase();
	}
	
	public static byte[] exadecimalDecoder( String buf ) {

		if( buf == null ) {
			return null;
		}
		
		// Base case: buffer has 0 length
		if( buf.length() == 0 ) {
			return new byte[ 0 ];
		}
		
		int i = 0;
		byte[] ret = new byte[ buf.length() / 2 ];

		for( i = 0; i < ret.length; i++ ) {
			
			// Due cifre esadecimali per byte
			ret[ i ] = ( byte ) ( 16 * Encoder.hexVal( buf.charAt( i * 2 ) ) + Encoder.hexVal( buf.charAt( 1 + i * 2 ) ) );
		}
		
		return ret;
	}
	
	/**
	 * Codifica con v.Base 64
	 * @param b
	 */
	public static String base64Encoder( byte[] b ) {
		
		return Base64.encodeBytes( b );
		
	}
	
	public static byte[] base64Decoder( String b ) {
		
		try {
			return Base64.decode( b );
		} catch( IOException e ) {
			throw new IllegalArgumentException( e.toString(), e );
		}
		
	}

	public static byte hexVal( char c ) {
		
        if( c >= '0' && c <= '9' ) {
            return ( byte ) ( c - '0' );
        }
        
        if( c >= 'A' && c <= 'F' ) {
        	return ( byte ) ( c - 'A' + 10 );
        }
            
        if( c >= 'a' && c <= 'f' ) {
        	return ( byte ) ( c - 'a' + 10 );
        }
        
        throw new java.lang.IllegalArgumentException( "Caracter " + c + " is not in exadecimal format" );
        
    }

}
