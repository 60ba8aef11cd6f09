package it.ixdevex.rossoalice.aa.cookies.token;

import it.ixdevex.rossoalice.commons.token.TokenFactory;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.UUID;

/**
 * Utility singleton component providing helper methods for AA and Sunrise Cookies.
 */
public class TokenCookieFactory {
    
    /**
     * The singleton instance of this component.
     */
    private static volatile TokenCookieFactory singleton;
    
    /**
     * Pointer to a cached version of the hostname which originated this component.
     * Initialized by {@link #initCachedHostName()}.
     */
    private String cachedHostName;
    
    /**
     * Static method providing access to the singleton instance of this component. 
     * @return the singleton instance
     */
    public static TokenCookieFactory getInstance() {
        if (singleton==null) {
            synchronized (TokenCookieFactory.class) {
                if (singleton==null) {
                    singleton = new TokenCookieFactory();
                }
            }
        }
        return singleton;
    }
    
    /**
     * Generates a value for the AA cookie. The returned value is 
     * composed of 3 elements: number of ms elapsed from 01/01/1970 GMT, 
     * UUID, local host name.
     * <br>
     * Note: no check is made that the returned string is unique.
     * @return the AA token
     */
    public String getTokenAA() {
        
        StringBuilder sb = new StringBuilder(128);
        
        sb.append(System.currentTimeMillis());
        sb.append('.');
        sb.append(UUID.randomUUID().toString());
        sb.append('.');
        sb.append(getCachedHostName());
        
        return sb.toString();
        
    }

/**
     * Generates a value for the Sunrise cookie. The returned value is 
     * composed of a prefix followed by the TokenFactory token.
     * @return the Sunrise token
     */
    public String getTokenSunrise() {
        
        final String RA_PREFIX = "RA-";
        
        StringBuilder sb = new StringBuilder(64);
        
        sb.append(RA_PREFIX);
        sb.append(TokenFactory.getInstance().getToken());
        
        return sb.toString();
        
    }
    
 /**
  * Methods from base class java.lang.Object.
  */
 
 @Override
 public String toString() {
     return getClass().getSimpleName();
 }
 
    
 /**
  * Initialization code.
  */
 
 /**
  * Constructor.
  */
 protected TokenCookieFactory() {
     initCachedHostName();
 }
 
 /**
  * Helper method returning the hostname of the machine where this component's
  * container has been started.  
  * @return the cached hostname
  */
 protected String getCachedHostName() {
     return cachedHostName;
 }
 
 /**
  * Set the hostname cache.
  * @param _cachedHostName
  */
 protected void setCachedHostName(String _cachedHostName) {
     cachedHostName = _cachedHostName;
 }
 
 /**
  * Caches the local hostname, or a placeholder if it cannot be resolved.
  */
 protected void initCachedHostName() {
     try {
         setCachedHostName(InetAddress.getLocalHost().getHostName());
     } catch (UnknownHostException e) {
         setCachedHostName("hostname:n.a.");
     }
 }
    
}
