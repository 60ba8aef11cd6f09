/*
 * Builds javax.crypto Cipher objects for the transformation "AES", set up for encryption or
 * decryption from a key given as bytes or as a string, and shares them through one lazily created
 * instance. Each getCipher call asks the provider for a new Cipher, turns the caller's key into a
 * 16-byte AES key through getAesKey and initialises the Cipher in the requested mode. A null key
 * is rejected with an exception. Any later failure, including a key shorter than 16 bytes, is
 * logged and reported as a null return. AesEncrypter and AesDecrypter call this for each
 * operation.
 */
package it.ixdevex.rossoalice.commons.crypto.aes;

import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 
 * AesCipherFactory.
 *
 */
public class AesCipherFactory {
    /** Logger */
    private static Logger log = Logger.getLogger("rossoalice.commons.crypto.aes.cipher");
    /** Singleton. */
    private static volatile AesCipherFactory singleton;
    /** Array lenght. */
    private static final int BYTES_LENGHT = 16;
    
    /**
     * unico punto di accesso alla classe.
     * 
     * @return un'istanza singleton della classe
     */
    public static AesCipherFactory getInstance() {
        // Double-checked locking: the first test skips the lock once the instance exists. The
        // second test, inside the lock, stops two threads that both saw null from each creating
        // one. The volatile field makes the finished object visible to other threads.
        if (singleton == null) {
            synchronized (AesCipherFactory.class) {
                if (singleton == null) {
                    singleton = new AesCipherFactory();
                }
            }
        }
        return singleton;
    }
    // ------------------------------ CONTRUCTOR ----------------------------------------
    /**
     * Costruttore.
     */
    protected AesCipherFactory() {
        
    }
    // ------------------------------- CLASS PROTECTED METHODS --------------------------
    /**
     * getAesKey dal byte array.
     * 
     * @param _key the byte array
     * @return the AES Key
     */
    protected Key getAesKey(byte[] _key) {
        // Only the first 16 bytes become the key, so the key is AES-128. Longer arrays are
        // accepted and their extra bytes ignored, so a 20-byte key and its first 16 bytes produce
        // the same cipher.
        if (_key == null || _key.length < BYTES_LENGHT) {
            throw new IllegalArgumentException("broken preconditions: null or invalid key");
        }
        return new SecretKeySpec(_key, 0, BYTES_LENGHT, "AES");
    }
    /**
     * getAesKey da stringa.
     * 
     * @param _key the string
     * @return the AES Key
     */
    protected Key getAesKey(String _key) {
        // Length is counted in UTF-8 bytes, not characters. Eight characters that each take two
        // bytes in UTF-8 pass, while a 15-character ASCII string is rejected.
        if (_key == null || _key.getBytes(StandardCharsets.UTF_8).length < BYTES_LENGHT) {
            throw new IllegalArgumentException("broken preconditions: null or invalid key");
        }
        return new SecretKeySpec(_key.getBytes(StandardCharsets.UTF_8), 0, BYTES_LENGHT, "AES");
    }
    // -------------------------- PUBLIC - CAPABILITIES ---------------------------------
    /**
     * Ritorna un cipher per il decrypting.
     * 
     * @param _key A key (an array of bytes)
     * @return a Cipher
     */
    public Cipher getCipherDecrypt(byte[] _key) {
        // This check throws to the caller. A too-short key instead fails inside getAesKey within
        // the try below and becomes a null return.
        if (_key == null) {
            throw new IllegalArgumentException("broken preconditions: null key");
        }
        Cipher cipher = null;
        
        try {
            // Each call gets a new Cipher object. "AES" names no mode or padding, so both come
            // from the provider's defaults, and the encrypt and decrypt sides match because they
            // use the same string.
            cipher = Cipher.getInstance("AES");
            
            if (cipher != null) {
                Key key = getAesKey(_key);
                
                if (key != null) {
                    cipher.init(Cipher.DECRYPT_MODE, key);
                } else {
                    log.severe("null decrypting Key.");
                }
            } else {
                log.severe("null cipher for AES.");
            }
        } catch (Exception e) {
            if (log.isLoggable(Level.SEVERE)) {
                log.log(Level.SEVERE, e.toString(), e);
            }
            // Callers must test for null: any exception, such as an invalid key or an unavailable
            // algorithm, ends here, and the partly prepared cipher is dropped.
            cipher = null;
        }
        return cipher;
    }
    
    /**
     * Ritorna un cipher per il decrypting.
     * 
     * @param _key A key (a String)
     * @return a Cipher
     */
    public Cipher getCipherDecrypt(String _key) {
        if (_key == null) {
            throw new IllegalArgumentException("broken preconditions: null key");
        }
        Cipher cipher = null;
        
        try {
            cipher = Cipher.getInstance("AES");
            
            if (cipher != null) {
                Key key = getAesKey(_key);
                
                if (key != null) {
                    cipher.init(Cipher.DECRYPT_MODE, key);
                } else {
                    log.severe("null decrypting Key.");
                }
            } else {
                log.severe("null cipher for AES.");
            }
        } catch (Exception e) {
            if (log.isLoggable(Level.SEVERE)) {
                log.log(Level.SEVERE, e.toString(), e);
            }
            cipher = null;
        }
        return cipher;
    }
    
    /**
     * Ritorna un cipher per l'encypting.
     * 
     * @param _key A key (an array of bytes)
     * @return a Cipher
     */
    public Cipher getCipherEncrypt(byte[] _key) {
        if (_key == null) {
            throw new IllegalArgumentException("broken preconditions: null key");
        }
        Cipher cipher = null;
        
        try {
            cipher = Cipher.getInstance("AES");
            
            if (cipher != null) {
                Key key = getAesKey(_key);
                
                if (key != null) {
                    // ENCRYPT_MODE is the only difference from getCipherDecrypt(byte[]). A key
                    // accepted there is accepted here, so this cipher's output can be decrypted
                    // with the same key bytes.
                    cipher.init(Cipher.ENCRYPT_MODE, key);
                } else {
                    log.severe("null encrypting Key.");
                }
            } else {
                log.severe("null cipher for AES.");
            }
        } catch (Exception e) {
            if (log.isLoggable(Level.SEVERE)) {
                log.log(Level.SEVERE, e.toString(), e);
            }
            cipher = null;
        }
        return cipher;
    }
    
    /**
     * Ritorna un cipher per l'encypting.
     * 
     * @param _key A key (a String)
     * @return a Cipher
     */
    public Cipher getCipherEncrypt(String _key) {
        if (_key == null) {
            throw new IllegalArgumentException("broken preconditions: null key");
        }
        Cipher cipher = null;
        
        try {
            cipher = Cipher.getInstance("AES");
            
            if (cipher != null) {
                Key key = getAesKey(_key);
                
                if (key != null) {
                    // AesEncrypter.encrypt(String, String) reaches this method.
                    // AesDecrypter.decrypt(String, String) must pass the same string to get the
                    // matching decrypt cipher.
                    cipher.init(Cipher.ENCRYPT_MODE, key);
                } else {
                    log.severe("null encrypting Key.");
                }
            } else {
                log.severe("null cipher for AES.");
            }
        } catch (Exception e) {
            if (log.isLoggable(Level.SEVERE)) {
                log.log(Level.SEVERE, e.toString(), e);
            }
            cipher = null;
        }
        return cipher;
    }
}
