package it.ixdevex.rossoalice.commons.cookies;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

/**
 * 
 * Cookies utils.
 *
 */
public final class CookiesUtils {
    /** Logger */
    private static final Logger log = Logger.getLogger("rossoalice.commons.cookies");
    
    /**
     * Cerca un cookie nella request e restituisce il cookie.
     * 
     * @param _req HttpServletRequest
     * @param _name the name of the cookie
     * @return the cookie, if found, null otherwise
     */
    public static Cookie searchCookie(HttpServletRequest _req, String _name) {
        if (_req == null) {
            throw new IllegalArgumentException("broken preconditions: null HttpServletRequest");
        } else if (_name == null || _name.length() == 0) {
            throw new IllegalArgumentException("broken preconditions: not valid name");
        }
        
        Cookie res = null;
        Cookie[] cookies = _req.getCookies();
        
        if (cookies != null) {
            for (Cookie ck : cookies) {
                if (ck != null && res == null) {
                    if (ck.getName() != null && ck.getName().equals(_name)) {
                        res = ck;
                        if (log.isLoggable(Level.FINEST)) {
                            log.finest(String.format("cookie found: %s", _name));
                        }
                    }
                }
            }
        }
        return res;
    }
    // ---------------------------- PRIVATE -------------------------------------------    
    /**
     * Constructor.
     */
    private CookiesUtils() {
        
    }
}
