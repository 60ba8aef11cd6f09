package it.ixdevex.rossoalice.commons.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 
 * HashingFactory.
 *
 */
public abstract class HashingFactory {
    /** Logger */
    private static Logger log = Logger.getLogger("rossoalice.commons.crypto.hashing");
    
    /** Istanza MessageDigest. */
    private MessageDigest messageDigest = null;
    
    /**
     * costruttore.
     */
    protected HashingFactory() {
        try {
            initMessageDigest();
        } catch (NoSuchAlgorithmException e) {
            if (log.isLoggable(Level.SEVERE)) {
                log.log(Level.SEVERE, e.toString(), e);
            }
        }
        
    }
    // ---------------------------- PUBLIC --------------------------------------------
    /**
     * @return the algorithm
     */
    public abstract String getAlgorithm();
    
    /**
     * @return the encoding
     */
    public abstract String getEncoding();
    
    /**
     * @param _str the string to hash
     * @return the Base64 encoded hash of the string
     */
    public abstract String encrypt(String _str);
    
    // --------------------------- PROTECTED --------------------------------------
    /**
     * @return the MessageDigest
     */
    protected MessageDigest getMsgDigest() {
        return messageDigest;
    }
    
    /**
     * inizializzo il messageDigest con l'algoritmo per questa Factory.
     * 
     * @throws NoSuchAlgorithmException NoSuchAlgorithmException
     */
    private void initMessageDigest() throws NoSuchAlgorithmException {
        setMsgDigest(MessageDigest.getInstance(getAlgorithm()));
    }
    
    /**
     * @param _msgDigest the Digest to set
     */
    protected void setMsgDigest(MessageDigest _msgDigest) {
        this.messageDigest = _msgDigest;
    }
    
    // ---------------------------- OVERRIDE METHODS ----------------------------------
    @Override
    public String toString() {
        return this.getClass().getSimpleName();
    }
}
