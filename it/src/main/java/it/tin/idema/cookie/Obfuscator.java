package it.tin.idema.cookie;

import org.apache.log4j.Logger;

public class Obfuscator {
	
	public final static String CHARACTER_ENCODING	= "ISO-8859-1";
	public static final byte[] DEFAULT_OBFUSCATION_SECRET_KEY = "CHANGE_ME".getBytes();

	private static Logger logWriter = Logger.getLogger( Obfuscator.class.getName() );
	
	private byte[] key;
	
	public Obfuscator() {
		this( DEFAULT_OBFUSCATION_SECRET_KEY );
	}
	
	public Obfuscator( byte[] key ) {
		if( key == null ) {
			throw new IllegalArgumentException( "The obfuscation key cannot be null" );
		}
		
		this.key = key;
	}
	
	public byte[] obfuscate( byte[] b ) {
		
		if( b == null ) {
			return null;
		}
		
		// Base case: b[] with length zero
		if( b.length == 0 ) {
			return b;
		}
		
		int i = 0;
		int l = b.length;
		int kl = key.length;
		byte[] obfuscatedBuf = new byte[ l ];
		
		for( i = 0; i < l; i++ ) {
			
			// The key repeats along the input: with a 3-byte key, byte 4 uses key[4 % 3], which is
			// key[1].
			obfuscatedBuf[ i ] = circularRightRotate( b[ i ], key[ i % kl ] );
			
		}
		
		return obfuscatedBuf;
		
	}

	public byte[] deObfuscate( byte[] b ) {
		
		if( b == null ) {
			return null;
		}
		
		// Base case: b[] with length zero
		if( b.length == 0 ) {
			return b;
		}
				
		int i = 0;
		int l = b.length;
		int kl = key.length;
		byte[] deObfuscatedBuf = new byte[ l ];
		
		for( i = 0; i < l; i++ ) {
			
			deObfuscatedBuf[ i ] = circularLeftRotate( b[ i ], key[ i % kl ] );
			
		}
		
		return deObfuscatedBuf;
		
	}

	private String getByteString( byte b ) {
		StringBuffer buf = new StringBuffer();
		
		for( int i = 0; i < 8; i++) {
			// Shifting by i and testing 0x80 emits the bits from most to least significant.
			buf.append( ( ( b << i ) & 0x80 ) == 0x80 ? "1" : "0" );
		}
		
		return buf.toString();
	}
	
	protected void leftRotateTest( byte b ) {
	    // Eight one-bit rotations bring the byte back to its starting value, so the first and last
	    // of the nine logged lines match.
	    logWriter.debug( getByteString( b ) );
	    for( int i = 0; i < 8; i++) {
	        b = circularLeftRotate( b );
	        logWriter.debug( getByteString( b ) );
	    }
	}
	
	protected void rigthRotateTest( byte b ) {
	    logWriter.debug( getByteString( b ) );
	    for( int i = 0; i < 8; i++) {
	        b = circularRightRotate( b );
	        logWriter.debug( getByteString( b ) );
	    }
	}
	
	/**
	 * Rotazione circolare di un bit: il bit meno significativo diventa il piu' significativo
	 * @param b
	 */
	private byte circularLeftRotate( byte b ) {
		// Moves every bit one place toward the low end and wraps bit 0 into bit 7; the 0xff mask
		// keeps sign bits from shifting in.
		return (byte) ( ( ( b << 7 ) | ( ( 0xff & b ) >> 1 ) ) );
	}

	/**
	 * Rotazione circolare di un bit: il bit piu' significativo diventa il meno significativo
	 * @param b
	 */
	private byte circularRightRotate(byte b) {
		// Moves every bit one place toward the high end and wraps bit 7 into bit 0; for example,
		// 0x81 gives 0x03.
		return (byte) ((b << 1) | ((0xff & b) >> 7));
	}
	
	private byte circularLeftRotate( byte b, byte n ) {
		
		// Java's % keeps the sign of n, so key byte 11 gives 3 rotations, while a negative key
		// byte gives a count of zero or less and no rotation.
		int count = n % 8;
		int i = 0;
		
		for( i = 0; i < count; i++ ) {
			b = circularLeftRotate( b );
		}
		return b;
	}
	
	private byte circularRightRotate( byte b, byte n ) {
		
		int count = n % 8;
		int i = 0;
		
		for( i = 0; i < count; i++ ) {
			b = circularRightRotate( b );
		}
		return b;
	}

}
