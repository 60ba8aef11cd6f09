package it.ixdevex.rossoalice.aa.filters;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

/**
 * Abstract Authentication Filter.
 */
public abstract class AuthenFilter implements Filter {

	/**
	 * The class level logger.
	 */
	private static final Logger log = Logger.getLogger("aa.filters.authen");

	/**
	 * The filter configured instance.
	 */
	private FilterConfig filterConfig;

	/**
	 * Constructor for AuthenFilter.
	 */
	public AuthenFilter() {
		super();
	}

	/**
	 * @see javax.servlet.Filter#destroy()
	 */
	public void destroy() {
		// skip
	}

	/**
	 * Inits filter with the configured instance.
	 * 
	 * @see javax.servlet.Filter#init(FilterConfig)
	 */
	public void init(FilterConfig filterConfig) throws ServletException {

		// Kept for the init parameter getters, which read it on every request. They throw
		// NullPointerException if called before init.
		this.filterConfig = filterConfig;
	}

	/**
	 * Searches cookie by name.
	 * 
	 * @param req
	 *        the HttpServletRequest object
	 * @param cookieName
	 *        the name of the cookie (non null)
	 * @return a Cookie object
	 * @throws IllegalArgumentException
	 *         if HttpServletRequest is null
	 * @throws IllegalArgumentException
	 *         if cookie name is null or void
	 */
	public Cookie searchCookie(ServletRequest req, String cookieName) {

		if (req == null) {
			throw new IllegalArgumentException("broken preconditions: null HttpServletRequest");
		}

		if ((cookieName == null) || (cookieName.length() == 0)) {
			throw new IllegalArgumentException("broken preconditions: not valid name");
		}

		Cookie cookie = null;

		// The cast assumes an HTTP request. Any other request type throws ClassCastException.
		Cookie[] cookies = ((HttpServletRequest) req).getCookies();
		// getCookies returns null when the request carries no cookies, and this method then
		// returns null.
		if (cookies != null) {

			for (int i = 0; (i < cookies.length); i++) {

				Cookie cki = cookies[i];
				if (cki != null) {

					// The first cookie with a matching name wins. Later duplicates with the same
					// name are ignored.
					if (cookie == null) {

						if ((cki.getName() != null) && cki.getName().equals(cookieName)) {

							cookie = cki;
							if (log.isLoggable(Level.FINEST)) {
								log.finest(String.format("cookie found: %s", cookieName));
							}
							break;
						}
					}
				}
			}
		}

		return cookie;
	}

	/**
	 * Returns cookie name configured into filter.
	 */
	protected String getCookieName() {

		// A missing name is only logged and returned as null or empty. searchCookie then throws
		// IllegalArgumentException.
		String name = this.filterConfig.getInitParameter("cookie-name");
		if ((name == null) || (name.length() == 0)) {
			if (log.isLoggable(Level.SEVERE)) {
				log.severe("filter init parameter 'cookie-name' not configured");
			}
		}
		return name;
	}

	/**
	 * Returns key configured into filter.
	 */
	protected String getCookieKey() {

		String key = this.filterConfig.getInitParameter("cookie-key");
		if ((key == null) || (key.length() == 0)) {
			if (log.isLoggable(Level.SEVERE)) {
				log.severe("filter init parameter 'cookie-key' not configured");
			}
		}
		return key;
	}

	/**
	 * Returns the bit mask configured into filter.
	 */
	protected String getCookieBitMask() {

		// A missing bit mask is only logged. The caller's Integer.parseInt then fails on it.
		String bitmask = this.filterConfig.getInitParameter("cookie-bitmask");
		if ((bitmask == null) || (bitmask.length() == 0)) {
			if (log.isLoggable(Level.SEVERE)) {
				log.severe("filter init parameter 'cookie-bitmask' not configured");
			}
		}
		return bitmask;
	}
}
