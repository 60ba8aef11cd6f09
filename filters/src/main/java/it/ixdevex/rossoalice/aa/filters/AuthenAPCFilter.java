package it.ixdevex.rossoalice.aa.filters;

import it.ixdevex.rossoalice.aa.cookies.types.CookieBean;
import it.ixdevex.rossoalice.aa.cookies.types.CookieBeanAuth;
import it.ixdevex.rossoalice.aa.cookies.types.CookieBeanAuthenUser;
import it.ixdevex.rossoalice.aa.cookies.types.XmlCookie;
import it.ixdevex.rossoalice.aa.cookies.utils.CookieBeanUtils;
import it.ixdevex.rossoalice.aa.filters.constants.Constants;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;

/**
 * Authentication Filter for APC Cookies.
 * <p>
 * Checks if the APC cookie is present into the Http Request and if it contains
 * a valid APC.
 * <p>
 * Looks for the following filter init parameters: <b>cookie-name</b> - the name
 * of the cookie to work on <b>cookie-key</b> - the key used to read the cookie
 * <b>cookie-bitmask</b> - the integer bit mask used to read the cookie
 * <p>
 * Into the request attributes sets: <b>aa.filters.authen.ok</b> - the result of
 * authentication (TRUE|FALSE) <b>aa.filters.authen.gst</b> - whether the user
 * is a guest (TRUE|FALSE)
 * <p>
 * If OK, also sets: <b>aa.filters.authen.apc</b> - the user apc (NULL if
 * missing) <b>aa.filters.authen.tok</b> - the user tok (NULL if missing)
 */
public class AuthenAPCFilter extends AuthenFilter {

	/**
	 * The class level logger.
	 */
	private static final Logger log = Logger.getLogger("aa.filters.authen.user");

	/**
	 * Constructor for AuthenAPCFilter.
	 */
	public AuthenAPCFilter() {
		super();
	}

	/**
	 * @see javax.servlet.Filter#doFilter(ServletRequest, ServletResponse, FilterChain)
	 */
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws ServletException, IOException {

		if (log.isLoggable(Level.INFO)) {
			log.info("*******************************");
			log.info("*** AUTHEN APC FILTER START ***");
			log.info("*******************************");
		}

		// Any failure in this block is logged and swallowed, and the request still goes down the
		// chain. Such failures include a missing init parameter, an unparsable bit mask or an
		// unexpected bean type. If the failure comes before any attribute is set, none of them
		// exist, so readers must treat a missing attribute as not authenticated.
		try {
			String cookieName = this.getCookieName();
			String cookieKey = this.getCookieKey();
			String bitMask = this.getCookieBitMask();

			Cookie cookie = this.searchCookie(request, cookieName);

			if (cookie != null) {

				if (log.isLoggable(Level.FINE)) {
					log.fine(String.format("cookie '%s' found", cookieName));
				}
				// Integer.parseInt throws NumberFormatException on a null, empty or non-numeric
				// 'cookie-bitmask'. The catch below handles it, leaving no attributes set.
				CookieBean cookieBean = XmlCookie.getInstance().getCookieBean(cookie, cookieKey, Integer.parseInt(bitMask));

				if (CookieBeanUtils.isOk(cookieBean)) {

					// The bean for an OK cookie is assumed to be both a CookieBeanAuthenUser and a
					// CookieBeanAuth. Any other type throws ClassCastException before any
					// attribute is set.
					long apc = ((CookieBeanAuthenUser) cookieBean).getApc();
					String tok = ((CookieBeanAuth) cookieBean).getTok();

					// check if guest APC
					boolean guest = (!CookieBeanUtils.isOkButNotGuest((CookieBeanAuth) cookieBean));

					// The apc and tok attributes are set only on this success path. Every other
					// path leaves them absent.
					request.setAttribute(Constants.AUTHEN_USER_APC, apc);
					request.setAttribute(Constants.AUTHEN_USER_TOK, tok);
					request.setAttribute(Constants.AUTHEN_OK, true);
					request.setAttribute(Constants.AUTHEN_GUEST, guest);
					
					if (log.isLoggable(Level.INFO)) {
						log.info(String.format("cookie '%s' valid: Y [apc '%d'] - guest: %s", cookieName, apc, (guest ? "Y" : "N")));
					}
				} else {
					
					// On an invalid cookie only the two flags are set, both false.
					request.setAttribute(Constants.AUTHEN_OK, false);
					request.setAttribute(Constants.AUTHEN_GUEST, false);
					
					// An expired cookie is still rejected. This check only decides whether the apc
					// can be logged.
					if (CookieBeanUtils.isExpiredButOk(cookieBean)) {
						long apc = ((CookieBeanAuthenUser) cookieBean).getApc();
						if (log.isLoggable(Level.INFO)) {
							log.info(String.format("cookie '%s' valid: N [apc '%d'] - expired -", cookieName, apc));
						}
					} else {
						if (log.isLoggable(Level.INFO)) {
							log.info(String.format("cookie '%s' valid: N [apc n.a.]", cookieName));
						}
					}
				}
			} else {
				
				request.setAttribute(Constants.AUTHEN_OK, false);
				request.setAttribute(Constants.AUTHEN_GUEST, false);
				
				if (log.isLoggable(Level.INFO)) {
					log.info(String.format("cookie '%s' not found", this.getCookieName()));
				}
			}
		} catch (Exception ex) {
			if (log.isLoggable(Level.SEVERE)) {
				log.log(Level.SEVERE, ex.toString(), ex);
			}
		} finally {
			// The chain runs even after an exception in the try block. Exceptions thrown by the
			// chain itself propagate and skip the END log.
			chain.doFilter(request, response);
		}

		// This runs after the rest of the chain returns, so START and END bracket all downstream
		// processing.
		if (log.isLoggable(Level.INFO)) {
			log.info("*******************************");
			log.info("*** AUTHEN APC FILTER  END  ***");
			log.info("*******************************");
		}
	}

}
