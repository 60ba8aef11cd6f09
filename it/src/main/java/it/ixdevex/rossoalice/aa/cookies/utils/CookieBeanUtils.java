/*
 * Static predicates that decide whether cookie beans pass checks before use. Each bean check
 * starts from isNotExpired, then adds optional traits found by instanceof: a Resultable bean must
 * report isRes true, and an IPAddress bean must carry the caller's address. The TTL variant falls
 * back to a refresh check for expired beans. The match methods compare two CookieBeanAuth beans by
 * apc and rip, and the licence methods add a DRM check on an item looked up by count on a
 * CookieBeanAuthor.
 */
package it.ixdevex.rossoalice.aa.cookies.utils;

import it.ixdevex.rossoalice.aa.cookies.types.CookieBean;
import it.ixdevex.rossoalice.aa.cookies.types.CookieBeanAuth;
import it.ixdevex.rossoalice.aa.cookies.types.CookieBeanAuthor;
import it.ixdevex.rossoalice.aa.cookies.types.CookieBeanAuthorItem;
import it.ixdevex.rossoalice.aa.cookies.types.IPAddress;
import it.ixdevex.rossoalice.aa.cookies.types.Resultable;

public final class CookieBeanUtils {
    /**
     * True only for a non-null bean that has expired yet would otherwise pass: its Resultable
     * result if it has one, else true.
     */
    public static final boolean isExpiredButOk(CookieBean _ckb) {
        boolean res = false;
        if (_ckb != null && ! _ckb.isNotExpired())
            if (_ckb instanceof Resultable) res = ((Resultable) _ckb).isRes();
            else res = true;
        return res;
    }
    
    /**
     * Counterpart of isExpiredButOk for unexpired beans; a bean that is not Resultable passes with
     * no further check.
     */
    public static final boolean isOk(CookieBean _ckb) {
        boolean res = false;
        if (_ckb != null && _ckb.isNotExpired())
            if (_ckb instanceof Resultable) res = ((Resultable) _ckb).isRes();
            else res = true;
        return res;
    }
    
    public static final boolean isOkAndIsValidLicense(CookieBeanAuthorItem _itm, boolean _eventStatusIsOff) {
        boolean res = false;
        if (_itm != null) res = isOk(_itm) && isValidLicense(_itm, _eventStatusIsOff); 
        return res;
    }
    
    public static final boolean isOk(CookieBean _ckb, String _ipa) {
        boolean res = false;
        
        if (_ckb != null && _ckb.isNotExpired()) {
            boolean checkipa = false;
            boolean checkres = false;
            
            if (_ckb instanceof IPAddress) 
                checkipa = _ipa != null && _ipa.length() > 0 && _ipa.equals(((IPAddress) _ckb).getRip());
            else checkipa = true;
            if (_ckb instanceof Resultable) checkres = ((Resultable) _ckb).isRes();
            else checkres = true;
            
            res = checkipa && checkres;
        }
        
        return res;
    }
    
    public static final boolean isOk(CookieBean _ckb, String _ipa, long _ttlMax) {
        boolean res = false;
        
        // An unexpired, valid bean wins outright. Otherwise an expired bean whose result is ok
        // gets a second chance if it reports itself refreshable within _ttlMax. This fallback does
        // not look at the address, since isExpiredButOk takes no _ipa.
        if (isOk(_ckb, _ipa)) res = true;
        else if (isExpiredButOk(_ckb)) res = _ckb.isRefreshable(_ttlMax);
        
        return res;
    }
    
    public static final boolean isOkButNotGuest(CookieBeanAuth _ckb) {
        return isOk(_ckb) && _ckb.getApc() != -10L;
    }
    
    public static final boolean isOkButNotGuest(CookieBeanAuth _ckb, String _ipa) {
        return isOk(_ckb, _ipa) && _ckb.getApc() != -10L;
    }

    public static final boolean isRefreshable(CookieBean _ckb, long _ttlMax) {
        return _ckb != null && _ckb.isRefreshable(_ttlMax);
    }
    
    public static final boolean match(CookieBeanAuth _ckbOne, CookieBeanAuth _ckbTwo) {
        boolean res = false;
        
        // Both beans need the same apc, and the first needs a non-empty rip equal to the second's;
        // a null rip on the second gives false through equals.
        if (_ckbOne!= null && _ckbTwo != null &&
            _ckbOne.getApc() == _ckbTwo.getApc() && 
            _ckbOne.getRip() != null && _ckbOne.getRip().length() > 0 &&
            _ckbOne.getRip().equals(_ckbTwo.getRip())
            ) res = true;
        
        return res;
    }
    
    public static final boolean isOkAndMatch(CookieBean _ckbOne, CookieBean _ckbTwo) {
        boolean res = false;
        
        // Both beans go through isOk first, so an expired bean never matches; beans that are not
        // CookieBeanAuth give false here and are never cast.
        if (isOk(_ckbOne) && isOk(_ckbTwo) &&
            _ckbOne instanceof CookieBeanAuth && _ckbTwo instanceof CookieBeanAuth &&
            match(((CookieBeanAuth) _ckbOne),((CookieBeanAuth) _ckbTwo))) res = true;
        
        return res;
    }

    public static final boolean isOkAndMatch(CookieBean _ckbOne, CookieBean _ckbTwo, long _cnt, boolean _eventStatusIsOff) {
        boolean res = false;
        // The cast runs only after the match passes, and the second bean must then be a
        // CookieBeanAuthor or it throws ClassCastException; a null item from searchItem(_cnt)
        // makes isOkAndIsValidLicense return false.
        if (isOkAndMatch(_ckbOne, _ckbTwo) && 
            isOkAndIsValidLicense(((CookieBeanAuthor) _ckbTwo).searchItem(_cnt), _eventStatusIsOff)) res = true;
        return res;
    }
    
    /**
     * Determine the status of a license
     * @param _itm CookieBeanAuthorItem da verificare
     * @param _eventStatusIsOff stato dell'evento relativo alla servicelist
     * @return true se la licenza e' valida (vedi corpo)
     */
    public static final boolean isValidLicense(CookieBeanAuthorItem _itm, boolean _eventStatusIsOff)
    {
        boolean res = false;
        
        if (_itm != null) {
            // valida se l'evento e' spento, se non e' DRM oppure se la licenza DRM e' valida
            res = _eventStatusIsOff || ! _itm.isDrm() || _itm.isLicenseValid();
        }
        
        return res;
    }
    
    private CookieBeanUtils() {
        super();
    }
}
