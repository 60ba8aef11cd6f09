package it.ixdevex.rossoalice.aa.filters;

import it.ixdevex.rossoalice.aa.cookies.types.CookieBean;
import it.ixdevex.rossoalice.aa.cookies.types.CookieBeanAuthenSnrs;
import it.ixdevex.rossoalice.aa.cookies.types.XmlCookieSunrise;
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
 * Authentication Filter for SPC Cookies.
 * <p>
 * Checks if the SPC cookie is present into the Http Request and if it contains
 * a valid SPC.
 * <p>
 * Looks for the following filter init parameters: <b>cookie-name</b> - the name
 * of the cookie to work on <b>cookie-key</b> - the key used to read the cookie
 * <b>cookie-bitmask</b> - the integer bit mask used to read the cookie
 * <p>
 * If OK, sets into the request attributes: <b>aa.filters.authen.snrs.ok</b> -
 * TRUE <b>aa.filters.authen.spc</b> - the user spc
 * <b>aa.filters.authen.snrs.tok</b> - the session id
 */
public class AuthenSPCFilter extends AuthenFilter {

	/**
	 * The class level logger.
	 */
	private static final Logger log = Logger.getLogger("aa.filters.authen.snrs");

	/**
	 * Constructor for AuthenSPCFilter.
	 */
	public AuthenSPCFilter() {
		super();
	}

	/**
	 * @see javax.servlet.Filter#doFilter(ServletRequest, ServletResponse, FilterChain)
	 */
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws ServletException, IOException {

		// Failures are logged and swallowed, and the chain still runs. No attribute is set on any
		// failure path.
		try {
			String cookieName = this.getCookieName();
			String cookieKey = this.getCookieKey();
			String bitMask = this.getCookieBitMask();

			Cookie cookie = this.searchCookie(request, cookieName);

			if (cookie != null) {

				if (log.isLoggable(Level.INFO)) {
					log.info(String.format("cookie '%s' found", cookieName));
				}
				// A null or non-numeric 'cookie-bitmask' makes Integer.parseInt throw here, and
				// the catch below handles it.
				CookieBean cookieBean = XmlCookieSunrise.getInstance().getCookieBean(cookie, cookieKey, Integer.parseInt(bitMask));

				if (CookieBeanUtils.isOk(cookieBean)) {

					// A bean for an OK cookie is assumed to be a CookieBeanAuthenSnrs. Otherwise
					// ClassCastException skips all attributes.
					String spc = ((CookieBeanAuthenSnrs) cookieBean).getSpc();
					String sessionId = ((CookieBeanAuthenSnrs) cookieBean).getSessionId();

					request.setAttribute(Constants.AUTHEN_USER_SPC, spc);
					request.setAttribute(Constants.AUTHEN_USER_SNRS_TOK, sessionId);
					// AUTHEN_SNRS_OK is only ever set to true. Readers must treat its absence as
					// not authenticated.
					request.setAttribute(Constants.AUTHEN_SNRS_OK, true);
					
					if (log.isLoggable(Level.INFO)) {
						log.info(String.format("cookie '%s' valid: spc '%s'", cookieName, spc));
					}
				} else {
					if (log.isLoggable(Level.INFO)) {
						log.info(String.format("cookie '%s' not valid: spc n.a.", cookieName));
					}
				}
			} else {
				if (log.isLoggable(Level.INFO)) {
					log.info(String.format("cookie '%s' not found ", this.getCookieName()));
				}
			}
		} catch (Exception ex) {
			if (log.isLoggable(Level.SEVERE)) {
				log.log(Level.SEVERE, ex.toString(), ex);
			}
		} finally {
			// The chain runs even if reading the cookie failed.
			chain.doFilter(request, response);
		}
	}
}
