package it.ixdevex.rossoalice.commons.crypto;

import java.io.UnsupportedEncodingException;

/**
 * 
 * Public API for decrypting content.
 */
public interface Decrypter {
    /**
     * Decripta un array di bytes codificato, usando la chiave e restiuisce i bytes decriptati.
     *
     * @param _bts crypted byte array
     * @param _key string
     * @return decrypted byte array
     */
    byte[] decrypt(byte[] _bts, String _key);

    /**
     * Decripta una stringa: la decodifica e usa la chiave per decriptare.
     * 
     * @param _str string
     * @param _key the key
     * @return decrypted string
     */
    String decrypt(String _str, String _key);

    /**
     * Decripta una stringa codificata ed eventualmente urlencoded: la decodifica e usa la chiave per decriptare.
     * 
     * @param _str the encoded string
     * @param _key the key
     * @param _encoded true if str is UrlEncoded
     * @return decrypted string
     * @throws UnsupportedEncodingException UnsupportedEncodingException if UTF-8 is not supported
     */
    String decrypt(String _str, String _key, boolean _encoded) throws UnsupportedEncodingException;
}
