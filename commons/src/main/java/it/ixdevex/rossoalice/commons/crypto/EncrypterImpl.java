package it.ixdevex.rossoalice.commons.crypto;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import org.apache.commons.codec.binary.Base64;

/**
 * Implemento le chiamate di encodifica base64 e magari urlEncoded, inoltre implemento la cache.
 * 
 * 
 *
 */
public abstract class EncrypterImpl implements Encrypter {
    /** Map che funge da cache. */
    private Map<String, String> mapCache = null;
    
    /**
     * Constructor.
     */
    public EncrypterImpl() {
        initHashMap();
    }
    
    /**
     * Codifica base64.
     * 
     * @param _bts byte array to be encoded
     * @return encoded byte array
     */
    protected byte[] encodeBase64(byte[] _bts) {
        if (_bts == null) {
            throw new IllegalArgumentException("broken preconditions: null byte array");
        }
        return Base64.encodeBase64(_bts);
    }
    // --------------------- METODI DI ISTANZA PUBBLICI --------------------------------
    /** {@inheritDoc} */
    @Override
    public String encrypt(String _str, String _key, boolean _encoded) throws UnsupportedEncodingException {
        String res = null;
        
        if (_encoded) {
            res = URLEncoder.encode(encrypt(_str, _key), "UTF-8");
        } else {
            res = encrypt(_str, _key);
        }
        
        return res;
    }
    
    // -------------------------- METODI DI ISTANZA PRIVATI ---------------------------
    
    /**
     * 
     * @return the Map cache
     */
    protected Map<String, String> getMapCache() {
        return mapCache;
    }
    
    /**
     * Inizializza la HashMap che funge da cache. Creo una WeakHashMap e la sincronizzo.
     * Le voci vengono rimosse quando le chiavi non sono piu' raggiungibili.
     */
    private void initHashMap() {
        setMapCache(Collections.synchronizedMap(new WeakHashMap<String, String>()));
    }
    
    /**
     * @param _mapCache the mapCache to set
     */
    private void setMapCache(Map<String, String> _mapCache) {
        this.mapCache = _mapCache;
    }
    
    // -------------------------- OVERRIDE METHOD -------------------------------------
    @Override
    public String toString() {
        return this.getClass().getSimpleName();
    }
    
}
