/*
 * Static checks that a cookie value is usable: not null, not empty and not the single underscore;
 * a null Cookie fails.
 */
package it.ixdevex.rossoalice.aa.cookies.utils;

import javax.servlet.http.Cookie;

public final class CookieAuthUtils {
    public static final boolean isValidCookieVal(String _cv) { return _cv != null && _cv.length() > 0 && ! _cv.equals("_"); }
    public static final boolean isValidCookieObj(Cookie _ck) { return _ck != null && isValidCookieVal(_ck.getValue()); }
    
    private CookieAuthUtils() {super();}
}
