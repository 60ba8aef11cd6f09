/*
 * Encrypts bytes or strings with AES, using a key given as bytes or as a string, through one
 * shared lazily created instance. The byte methods take an encrypt Cipher from AesCipherFactory
 * and run doFinal once. The string methods encode the text as UTF-8, encrypt it through the
 * matching byte method and return the ciphertext as Base64 text, the format AesDecrypter's string
 * methods read back. Failures are logged and returned as null, and no method here reads or writes
 * the inherited cache.
 */
package it.ixdevex.rossoalice.commons.crypto.aes;

import it.ixdevex.rossoalice.commons.crypto.Encrypter;
import it.ixdevex.rossoalice.commons.crypto.EncrypterImpl;

import java.io.UnsupportedEncodingException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;

/**
 * 
 * AesEncrypter.
 *
 */
public class AesEncrypter extends EncrypterImpl implements Encrypter {
    /** Logger */
    private static Logger log = Logger.getLogger("rossoalice.commons.crypto.aes.encrypter");
    
    /** Singleton. */
    private static volatile AesEncrypter singleton;
    
    /**
     * Unico punto di accesso alla classe.
     * 
     * @return il singleton
     */
    public static AesEncrypter getInstance() {
        // Double-checked locking on the volatile field, as in the other AES singletons, so at most
        // one instance is created even when first calls happen at the same time.
        if (singleton == null) {
            synchronized (AesEncrypter.class) {
                if (singleton == null) {
                    singleton = new AesEncrypter();
                }
            }
        }
        return singleton;
    }
    
    // ---------------------------- CONSTRUCTOR ----------------------------------
    /**
     * Constructor.
     */
    protected AesEncrypter() {
        
    }
    // ------------------------------- PUBLIC API -----------------------------
    /**
     * Encrypt a byte array with a key.
     * 
     * @param _bts the byte array to be encrypted
     * @param _key a byte array (i.e. the key)
     * @return encrypted byte array
     */
    public byte[] encrypt(byte[] _bts, byte[] _key) {
        byte[] result = null;
        // Null input gives null rather than an exception, so the factory's null-key check is not
        // triggered from this method.
        if (_bts == null || _key == null) {
            return result;
        }
        
        Cipher cipher = AesCipherFactory.getInstance().getCipherEncrypt(_key);
        if (cipher != null) {
            try {
                // A key shorter than 16 bytes already made the factory return null, so this runs
                // only with an initialised cipher. Its errors are logged and leave result null.
                result = cipher.doFinal(_bts);
            } catch (Exception e) {
                if (log.isLoggable(Level.SEVERE)) {
                    log.log(Level.SEVERE, e.toString(), e);
                }
            }
        }
        
        return result;
    }
    
    /** {@inheritDoc} */
    @Override
    public byte[] encrypt(byte[] _bts, String _key) {
        byte[] result = null;
        if (_bts == null || _key == null) {
            return result;
        }
        
        Cipher cipher = AesCipherFactory.getInstance().getCipherEncrypt(_key);
        if (cipher != null) {
            try {
                result = cipher.doFinal(_bts);
            } catch (Exception e) {
                if (log.isLoggable(Level.SEVERE)) {
                    log.log(Level.SEVERE, e.toString(), e);
                }
            }
        }
        
        return result;
    }
    
    /**
     * Encrypt a string with a key.
     * 
     * @param _str string
     * @param keyValue a key array of bytes
     * @return encrypted string
     */
    public String encrypt(String _str, byte[] keyValue) {
        String result = null;
        if (_str == null || keyValue == null) {
            return result;
        }
        
        try {
            // The plaintext is taken as UTF-8, the same charset AesDecrypter uses to rebuild the
            // string, so the decrypter gets back the same characters.
            byte[] encryptedBytes = encrypt(_str.getBytes("UTF-8"), keyValue);
            if (encryptedBytes != null) {
                byte[] encodedBytes = encodeBase64(encryptedBytes);
                if (encodedBytes != null) {
                    // Base64 output can contain '+', '/' and '=', which is why the inherited
                    // encrypt URL-encodes this text when _encoded is true.
                    result = new String(encodedBytes, "UTF-8");
                }
            }
        } catch (UnsupportedEncodingException e) {
            if (log.isLoggable(Level.SEVERE)) {
                log.log(Level.SEVERE, e.toString(), e);
            }
        }
        
        return result;
    }
    
    /** {@inheritDoc} */
    @Override
    public String encrypt(String _str, String _key) {
        String result = null;
        if (_str == null || _key == null) {
            return result;
        }
        
        if (log.isLoggable(Level.FINEST)) {
            // Only a fixed message is logged; the plaintext is not written.
            log.finest("encrypting str");
        }
        
        try {
            // Delegates to encrypt(byte[], String), where the factory keeps only the first 16
            // UTF-8 bytes of the key.
            byte[] encryptedBytes = encrypt(_str.getBytes("UTF-8"), _key);
            if (encryptedBytes != null) {
                byte[] encodedBytes = encodeBase64(encryptedBytes);
                if (encodedBytes != null) {
                    result = new String(encodedBytes, "UTF-8");
                }
            }
        } catch (UnsupportedEncodingException e) {
            if (log.isLoggable(Level.SEVERE)) {
                log.log(Level.SEVERE, e.toString(), e);
            }
        }
        
        return result;
    }
    
}
