/*
 * Decrypts AES ciphertext given as raw bytes or as Base64 text, with the key given as bytes or as
 * a string, through one shared lazily created instance. The byte methods get a decrypt Cipher from
 * AesCipherFactory and run doFinal once. The string methods first look in the inherited
 * synchronised weak cache. On a miss they Base64-decode the text, call the matching byte method
 * and read the plain bytes as UTF-8. Failures are logged where they happen and reach the caller
 * only as a null result.
 */
package it.ixdevex.rossoalice.commons.crypto.aes;

import it.ixdevex.rossoalice.commons.crypto.Decrypter;
import it.ixdevex.rossoalice.commons.crypto.DecrypterImpl;

import java.io.UnsupportedEncodingException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;

/**
 * 
 * AesDecrypter.
 *
 */
public class AesDecrypter extends DecrypterImpl implements Decrypter {
    /** Logger */
    private static Logger log = Logger.getLogger("rossoalice.commons.crypto.aes.decrypter");
    
    /** Singleton. */
    private static volatile AesDecrypter singleton;
    
    /**
     * Restituisce il singleton.
     * 
     * @return il singleton
     */
    public static AesDecrypter getInstance() {
        // Same double-checked locking as AesCipherFactory.getInstance. The volatile field lets
        // threads that skip the lock see a fully built instance.
        if (singleton == null) {
            synchronized (AesDecrypter.class) {
                if (singleton == null) {
                    singleton = new AesDecrypter();
                }
            }
        }
        return singleton;
    }
    
    /**
     * Constructor.
     */
    protected AesDecrypter() {
        
    }
    
    // ----------------------------- PROTECTED ------------------------------------------
    /**
     * Crea la chiave usata nella cache a partire da stringa, separatore e chiave.
     * 
     * @param _str la stringa da decriptare
     * @param _sep un separatore
     * @param _key la stringa che rappresenta la chiave passata all'engine
     * @return la chiave costruita sul formato della classe
     */
    protected String createKey(String _str, String _sep, String _key) {
        if (_str == null) {
            throw new IllegalArgumentException("broken preconditions: null string");
        }
        if (_sep == null) {
            throw new IllegalArgumentException("broken preconditions: null separator");
        }
        if (_key == null) {
            throw new IllegalArgumentException("broken preconditions: null key");
        }
        
        // Example: _str "abc", _sep "+-+-+" and _key "k" give "%abc%+-+-+%k%". All three parts go
        // in, so a cached plaintext is reused only for the same ciphertext, separator and key.
        StringBuilder sb = new StringBuilder(512);
        
        sb.append("%");
        sb.append(_str);
        sb.append("%");
        sb.append(_sep);
        sb.append("%");
        sb.append(_key);
        sb.append("%");
        
        return sb.toString();
    }
    // --------------------------- PUBLIC_ CAPABILITIES ------------------------------
    
    /**
     * Decripta un array di bytes usando una chiave in bytes.
     *
     * @param _bts crypted byte array
     * @param _key the key array of bytes
     * @return decrypted byte array
     */
    public byte[] decrypt(byte[] _bts, byte[] _key) {
        byte[] result = null;
        // Null input returns null instead of throwing, so the factory's null-key exception is not
        // reached from here.
        if (_bts == null || _key == null) {
            return result;
        }
        
        Cipher cipher = AesCipherFactory.getInstance().getCipherDecrypt(_key);
        if (cipher != null) {
            try {
                // One complete decryption per call on a fresh cipher. A padding or block-size
                // error is logged and leaves result null rather than reaching the caller.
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
    public byte[] decrypt(byte[] _bts, String _key) {
        byte[] result = null;
        if (_bts == null || _key == null) {
            return result;
        }
        
        Cipher cipher = AesCipherFactory.getInstance().getCipherDecrypt(_key);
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
     * Decripta una stringa base64 usando una chiave in bytes.
     * 
     * @param _str string
     * @param _key the key array of bytes
     * @return decrypted string
     */
    public String decrypt(String _str, byte[] _key) {
        String result = null;
        if (_str == null || _key == null) {
            return result;
        }
        
        // The byte key is turned into text with the platform default charset only to build the
        // cache key. The cipher itself gets the original bytes.
        String key = createKey(_str, "-+-+-", new String(_key));
        
        // The cache key is a new string that nothing else holds once this method returns. The map
        // is weak, so an entry lasts only until the garbage collector clears it, and a miss simply
        // decrypts again.
        String res = getMapCache().get(key);
        
        if (res != null) {
            if (log.isLoggable(Level.FINE)) {
                log.fine("cache hit");
            }
            result = res;
        } else {
            try {
                // The Base64 text is read as UTF-8 bytes and decoded, matching what
                // AesEncrypter.encrypt(String, byte[]) produces.
                byte[] decodedBytes = decodeBase64(_str.getBytes("UTF-8"));
                if (decodedBytes != null) {
                    byte[] decryptedBytes = decrypt(decodedBytes, _key);
                    if (decryptedBytes != null) {
                        result = new String(decryptedBytes, "UTF-8");
                        if (result != null) {
                            // Only successful results are stored. A failed decryption leaves
                            // nothing cached, so the same input is tried again on the next call.
                            getMapCache().put(key, result);
                        }
                    }
                }
            } catch (UnsupportedEncodingException e) {
                if (log.isLoggable(Level.SEVERE)) {
                    log.log(Level.SEVERE, e.toString(), e);
                }
            }
        }
        
        return result;
    }
    
    /** {@inheritDoc} */
    @Override
    public String decrypt(String _str, String _key) {
        String result = null;
        if (_str == null || _key == null) {
            return result;
        }
        if (log.isLoggable(Level.FINEST)) {
            log.finest(String.format("decrypting str '%s'", _str));
        }
        
        // This separator differs from the one in the byte-key overload, so a string key and a byte
        // key with the same text do not share a cache entry.
        String key = createKey(_str, "+-+-+", _key);
        
        String res = getMapCache().get(key);
        
        if (res != null) {
            if (log.isLoggable(Level.FINE)) {
                log.fine("cache hit");
            }
            result = res;
        } else {
            try {
                byte[] decodedBytes = decodeBase64(_str.getBytes("UTF-8"));
                if (decodedBytes != null) {
                    // Goes through decrypt(byte[], String), where the factory uses the first 16
                    // UTF-8 bytes of the key. A shorter key gives a null cipher and so a null
                    // result, which is not cached.
                    byte[] decryptedBytes = decrypt(decodedBytes, _key);
                    if (decryptedBytes != null) {
                        result = new String(decryptedBytes, "UTF-8");
                        if (result != null) {
                            getMapCache().put(key, result);
                        }
                    }
                }
            } catch (UnsupportedEncodingException e) {
                if (log.isLoggable(Level.SEVERE)) {
                    log.log(Level.SEVERE, e.toString(), e);
                }
            }
        }
        
        return result;
    }
    
}
