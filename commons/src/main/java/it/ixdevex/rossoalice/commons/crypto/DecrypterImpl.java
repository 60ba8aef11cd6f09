package it.ixdevex.rossoalice.commons.crypto;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.codec.binary.Base64;

/**
 * Implemento le chiamate di decodifica base64 e magari urlDecoded, e implemento anche un sistema di cache.
 * 
 * 
 *
 */
public abstract class DecrypterImpl implements Decrypter {
    /** Logger */
    private static Logger log = Logger.getLogger("rossoalice.commons.crypto.decrypter");
    /** Map che funge da cache. */
    private Map<String, String> mapCache = null;
    
    /**
     * Constructor.
     */
    public DecrypterImpl() {
        initHashMap();
    }
    
    /**
     * Decodifica.
     * 
     * @param _bts byte array to be decoded
     * @return decoded byte array
     */
    protected byte[] decodeBase64(byte[] _bts) {
        if (_bts == null) {
            throw new IllegalArgumentException("broken preconditions: null byte array");
        }
        return Base64.decodeBase64(_bts);
    }
    // --------------------- METODI DI ISTANZA PUBBLICI --------------------------------

    /** {@inheritDoc} */
    @Override
    public String decrypt(String _str, String _key, boolean _encoded) throws UnsupportedEncodingException {
        String res = null;
        
        if (_encoded) {
            String dec = null;
            if (log.isLoggable(Level.FINEST)) {
                log.finest(String.format("urldecoding str '%s'", _str));
            }
            dec = URLDecoder.decode(_str, "UTF-8");
            if (log.isLoggable(Level.FINEST)) {
                log.finest(String.format("str '%s' urldecoded: '%s'", _str, dec));
            }
            res = decrypt(dec, _key);
        } else {
            res = decrypt(_str, _key);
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
