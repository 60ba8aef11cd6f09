package it.ixdevex.rossoalice.aa.cookies.paaa;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class Signer {
	MessageDigest md5=null;
	private byte[] signKey;
	/**
	 * The encoding algorithm used to create the message digest
	 */
	public static final String DIGEST_ALGORITHM="MD5";
	/**
	 *  Default key used for sign the buffer byte array: random for each JVM, so that no one
	 *  outside it can sign with it.
	 */
	public static final byte[] DEFAULT_DIGEST_SECRET_KEY=new SecureRandom().generateSeed(16);
	/**
	 * The MD5 digest length 
	 */
	public static final int DIGEST_LENGTH=16;
	/**
	 * string encoding
	 */
	public final static String CHARACTER_ENCODING="ISO-8859-1";
	/**
	 * Default constructor
	 *
	 */
	
	public Signer(){
		this(DEFAULT_DIGEST_SECRET_KEY);
	}

	/**
	 * Constructor
	 * @param signKey
	 */
	
	public Signer(byte[] signKey) {
		if (signKey==null)
			throw new IllegalArgumentException("The sign key cannot be null");
		this.signKey=signKey;
		try {
			md5 = MessageDigest.getInstance(DIGEST_ALGORITHM);
		} catch (NoSuchAlgorithmException ex) {
			throw new IllegalArgumentException("The sign algorithm "+DIGEST_ALGORITHM +" is not supported.");
		}
	}

	/**
	 *  this method determines if cookieBuf contains a valid MD5 signature or not  
	 * @param cookieBuf
	 * @return true if cookieBuf contains a valid MD5 signature, false otherwise
	 */
	
	public boolean isSignatureValid(byte[] cookieBuf){
		if ((cookieBuf==null)||(cookieBuf.length<DIGEST_LENGTH))
			return false;
		byte[] cookieValue=new byte[cookieBuf.length-DIGEST_LENGTH];
		byte[] cookieDigest=new byte[DIGEST_LENGTH];
		System.arraycopy(cookieBuf,0,cookieValue,0,cookieBuf.length-DIGEST_LENGTH);
		System.arraycopy(cookieBuf,cookieBuf.length-DIGEST_LENGTH,cookieDigest,0,DIGEST_LENGTH);
		//The cookie value contained in cookieValue has no control sign
		md5.reset();
		md5.update(cookieValue);
		//calculate the digest of the cookie value using the secret key 
		byte[] digest=md5.digest(signKey);
		md5.reset();
		return MessageDigest.isEqual(cookieDigest,digest);
	}


	/**
	 * Sign (authenticate) buf using secret key and a cryptographic hash function (MD5).
	 * @return signed buf (buf||MD5(buf)) 
	 */

	public byte[] sign(byte[] buf) {
		if (buf==null)
			return null;
		if (buf.length==0)
			return buf;
		md5.reset();
		md5.update(buf);
		byte[] digest=md5.digest(signKey);
		md5.reset();

		byte[] cookieBuf=new byte[buf.length+DIGEST_LENGTH];
		System.arraycopy(buf,0,cookieBuf,0,buf.length);
		System.arraycopy(digest,0,cookieBuf,buf.length,DIGEST_LENGTH);
		return cookieBuf;
	}

	
	/**
	 * Compute the digital signature of buf using a keyed message digest algorithm.
	 * @return the digital signature of buf
	 */
	public byte[] getSignature(byte[] buf) {
		if (buf==null)
			return null;
		if (buf.length==0)
			return null;
		md5.reset();
		md5.update(buf);
		byte[] digest=md5.digest(signKey);
		md5.reset();
		return digest;
	}

	
	/**
	 * Remove the fixed length (16 bytes) digital signature to the buf byte array.
	 * @return (buf-DIGEST(buf))
	 */
	public byte[] removeSignature(byte[] buf){
		if (buf==null)
			return null;
		if (buf.length==0)
			return null;
		byte[] notSignedBuf=new byte[buf.length-DIGEST_LENGTH];
		System.arraycopy(buf,0,notSignedBuf,0,notSignedBuf.length);
		return notSignedBuf;
	}
}
