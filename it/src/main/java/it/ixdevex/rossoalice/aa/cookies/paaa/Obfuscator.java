package it.ixdevex.rossoalice.aa.cookies.paaa;

import org.apache.log4j.Logger;

public class Obfuscator {
	/**
	 * log writer 
	 */
	private static Logger logWriter = Logger.getLogger(Obfuscator.class.getName());
	private byte[] key;
	/**
	 *  default key used for obfuscation  
	 */
	public static final byte[] DEFAULT_OBFUSCATION_SECRET_KEY="CHANGE_ME".getBytes();
	/**
	 * string encoding
	 */
	public static final String CHARACTER_ENCODING="ISO-8859-1";
	/**
	 * Default constructor
	 *
	 */
	public Obfuscator() {
		this(DEFAULT_OBFUSCATION_SECRET_KEY);
	}
	/**
	 * Constructor
	 * @param obfuscationKey
	 */
	public Obfuscator(byte[] obfuscationKey) {
		if (obfuscationKey==null)
			throw new IllegalArgumentException("The obfuscation key cannot be null");
		key=obfuscationKey;
	}

	/**
	 * this method obfuscate the byte array buf using the secret obfuscation key and a rotation operation
	 * see circularRightRotate
	 * @param buf
	 * @return obfuscated buf
	 */
	public byte[] obfuscate(byte[] buf){
		if (buf==null)
			return null;
		if (buf.length==0)
			return buf;
		int bufLen=buf.length;
		int keyLen=key.length;
		byte[] obfuscatedBuf=new byte[bufLen];
		for (int i=0; i<bufLen;i++)
			obfuscatedBuf[i]=circularRightRotate(buf[i],key[i%keyLen]);
		return obfuscatedBuf;
	}

	/**
	 * this method deobfuscate the byte array buf using the secret obfuscation key and a rotation operation
	 * see circularLeftRotate
	 * @param buf
	 * @return deobfuscated buf
	 */
	public byte[] deObfuscate(byte[] buf){
		if (buf==null)
			return null;
		if (buf.length==0)
			return buf;
		int bufLen=buf.length;
		int keyLen=key.length;
		byte[] deObfuscatedBuf=new byte[bufLen];
		for (int i=0; i<bufLen;i++)
			deObfuscatedBuf[i]=circularLeftRotate(buf[i],key[i%keyLen]);
		return deObfuscatedBuf;
	}

	/**
	 * convert a byte into its bit string format
	 * @param obs
	 * @return a string containing the bit representation of obs. Example: "22"->"00010110"
	 */
	private String getByteString(byte obs) {
		StringBuffer buf=new StringBuffer();
		for (int z=0;z<8;z++){
			int tester=(obs<<z) & 0x80;
			buf.append(tester==128?"1":"0");
		}
		return buf.toString();
	}

	
	/**
	 * print on the log the circular left rotation of the obs byte
	 * @param obs
	 */
	
	protected  void leftRotateTest(byte obs) {
		logWriter.debug(getByteString(obs));
		for (int i=0;i<8;i++){
			obs=circularLeftRotate(obs);
			logWriter.debug(getByteString(obs));
		}
	}
	
	/**
	 * print on the log the circular right rotation of the obs byte
	 * @param obs
	 */
	protected void rigthRotateTest(byte obs) {
		logWriter.debug(getByteString(obs));
		for (int i=0;i<8;i++){
			obs=circularRightRotate(obs);
			logWriter.debug(getByteString(obs));
		}
	}
	
	/**
	 * compute the one position left rotation of byte b 
	 * @param b
	 * @return circular left rotate byte
	 */
	
	private byte circularLeftRotate(byte b) {
		return (byte)((b<<7)|((0x000000FF&b)>>1));
	}
		/**
	 * compute the one position right rotation of byte b 
	 * @param b
	 * @return circular right rotate byte
	 */
	
	private byte circularRightRotate(byte b) {
		return (byte)((b<<1)|((0x000000FF&b)>>7));
	}

	/**
	 * compute the i position left rotation of byte b 
	 * @param b
	 * @param i
	 * @return circular left rotate byte
	 */
	private byte circularLeftRotate(byte b,byte i){
		int j=i%8;
		byte ret=b;
		for (int x=0; x<j;x++)
			ret=circularLeftRotate(ret);
		return ret;
	}

	/**
	 * compute the i position right rotation of byte b 
	 * @param b
	 * @param i
	 * @return circular right rotate byte
	 */
	private byte circularRightRotate(byte b,byte i){
		int j=i%8;
		byte ret=b;
		for (int x=0; x<j;x++)
			ret=circularRightRotate(ret);
		return ret;
	}

}
