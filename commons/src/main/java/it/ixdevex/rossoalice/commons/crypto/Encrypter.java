package it.ixdevex.rossoalice.commons.crypto;

import java.io.UnsupportedEncodingException;

/**
 * 
 * Public API for encrypting contents.
 *
 */
public interface Encrypter {
    /**
     * Encrypt a byte array with a key.
     * 
     * @param _bts the byte array
     * @param _key the key
     * @return encrypted byte array
     */
    byte[] encrypt(byte[] _bts, String _key);

    /**
     * Encrypt a string.
     * 
     * @param _str string
     * @param _key the key
     * @return encrypted string
     */
    String encrypt(String _str, String _key);

    /**
     * 
     * Encrypt a string, eventually url encoded.
     * 
     * @param _str the string to be encrypted
     * @param _key the key
     * @param _encoded if true will return a urlencoded string
     * @return encrypted and (opt) urlencoded string
     * @throws UnsupportedEncodingException UnsupportedEncodingException is UTF-8 is not supported
     */
    String encrypt(String _str, String _key, boolean _encoded) throws UnsupportedEncodingException;
}
