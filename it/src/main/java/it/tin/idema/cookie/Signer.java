/*
 * Protects byte arrays by appending a 16-byte MD5 digest of the data followed by a secret key,
 * then checks or strips that suffix. sign and getSignature build the digest, isSignatureValid
 * recomputes it over all but the last 16 bytes and compares, and removeSignature drops those
 * bytes. Each instance holds one MessageDigest and resets it before and after every use.
 */
package it.tin.idema.cookie;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class Signer {

	/**
	 * Encoding usato per i caratteri; usato per conversioni fra stringe e byte[]
	 */
	public final static String CHARACTER_ENCODING	= "ISO-8859-1";
	
	public static final int DIGEST_LENGTH = 16;
	
	public static final String DIGEST_ALGORITHM = "MD5";
	
	/**
	 * Random for each JVM, so that no one outside it can sign with the default key.
	 */
	public static final byte[] DEFAULT_DIGEST_SECRET_KEY = new SecureRandom().generateSeed(16);

	/**
	 * Fed in after the data for every digest, so only a Signer with the same key bytes produces a
	 * matching suffix.
	 */
	private byte[] signKey;

	MessageDigest md5 = null;

	public Signer() {
		
		this( DEFAULT_DIGEST_SECRET_KEY );
		
	}
	
	/**
	 * 
	 * @param signKey
	 */
	public Signer( byte[] signKey ) {
		
		if( signKey == null ) {
			throw new IllegalArgumentException( "The sign key cannot be null" );
		}
		
		this.signKey = signKey;
		
		try {
			md5 = MessageDigest.getInstance( DIGEST_ALGORITHM );
		} catch (NoSuchAlgorithmException ex) {
			throw new IllegalArgumentException( "The sign algorithm " + DIGEST_ALGORITHM + " is not supported." );
		}
		
	}

	/**
	 * 
	 * @param data
	 */
	public boolean isSignatureValid( byte[] data ) {
		
		// Fewer than 16 bytes cannot hold a digest. Example: a 22-byte value splits into 6 payload
		// bytes and a 16-byte digest.
		if( data == null || data.length < DIGEST_LENGTH ) {
			return false;
		}
		
		byte[] payload = new byte[ data.length - DIGEST_LENGTH ];
		byte[] digest = new byte[ DIGEST_LENGTH ];
		
		// Extract data
		System.arraycopy( data, 0, payload, 0, data.length - DIGEST_LENGTH );
		
		// Extract digest
		System.arraycopy( data, data.length - DIGEST_LENGTH, digest, 0, DIGEST_LENGTH );

		// Computa digest
		md5.reset();
		md5.update( payload );
		// digest(signKey) adds the key after the payload and finishes, giving MD5(payload followed
		// by key).
		byte[] computedDigest = md5.digest( signKey );
		md5.reset();

		// Compara i digest
		return MessageDigest.isEqual( digest, computedDigest );
		
	}

	/**
	 * 
	 * @param data
	 */
	public byte[] sign( byte[] data ) {
		
		// Base case: data with length zero
		if( data == null ) {
			return null;
		}
		
		// An empty array comes back as is, with no digest, so it will not pass isSignatureValid.
		if( data.length == 0 ) {
			return data;
		}
		
		md5.reset();
		md5.update( data );
		byte[] digest = md5.digest( signKey );
		md5.reset();
		
		// Example: 6 data bytes give a 22-byte result, the digest at offsets 6 to 21.
		byte[] ret = new byte[ data.length + DIGEST_LENGTH ];
		System.arraycopy( data, 0, ret, 0, data.length );
		System.arraycopy( digest, 0, ret, data.length, DIGEST_LENGTH );
		
		return ret;
	
	}
	
	public byte[] getSignature( byte[] data ) {
		
		if( data == null ) {
			return null;
		}
		
		if( data.length == 0 ) {
			return null;
		}
		
		md5.reset();
		md5.update( data );
		byte[] digest = md5.digest( signKey );
		md5.reset();
		
		return digest;
	
	}
	
	
	public byte[] removeSignature( byte[] data ) {
		
		if( data == null ) {
			return null;
		}
		
		if( data.length == 0 ) {
			return null;
		}
		
		// The suffix is dropped without being verified; isSignatureValid does that.
		byte[] ret = new byte[ data.length - DIGEST_LENGTH ];
		System.arraycopy( data, 0, ret, 0, ret.length );
		
		return ret;
	
	}
	
}
