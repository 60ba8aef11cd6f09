/*
 * Copies the value of a configured cookie into a request attribute so that later code can read it
 * through TrackingUtils. init stores the FilterConfig, and doFilter reads the init parameter
 * naming the cookie from it on each request, so init must run before any request arrives; destroy
 * clears the config again. Any failure during the lookup is logged as a warning, and the request
 * is still passed down the chain.
 */
package it.ixdevex.rossoalice.aa.tracking.web;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

public class TrackingFilter implements Filter {

	private static final Logger log = Logger.getLogger("aa.tracking.web");
	
	/**
	 * Defaults to true. When it is false, doFilter only logs at INFO and passes the request on
	 * without reading any cookies.
	 */
	private boolean active = true;
	private FilterConfig filterConfig;
	
	@Override
	public void destroy() {
		this.setFilterConfig(null);
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws ServletException, IOException {
		
		/*
		 * guarda se c'è il cookie di tracking 
		 * echo di segnalazione nel caso non sia configurato
		 * 
		 */
		String cookieTrackingName;
		// Errors here are logged and swallowed, such as a missing name, a non-HTTP request failing
		// the cast, or a null config. The finally block makes sure the chain continues in each of
		// these cases.
		try {
			if (this.isActive()) {
				cookieTrackingName = getCookieTrackingName();
				// A missing or empty name is treated as misconfiguration. It is thrown into the
				// catch below, so it shows up as a warning on every request instead of blocking
				// the request.
				if (cookieTrackingName != null && cookieTrackingName.length() > 0) {
					// prendo il cookie
					Cookie cookie = getCookie(((HttpServletRequest)request).getCookies(), cookieTrackingName);
					// se esiste e non è nullo imposto l'attributo nella richiesta
					if (cookie != null) {
						if (log.isLoggable(Level.FINE)) {
							log.fine(String.format("tracking: cookie found [%s]", (cookie)));
						}
						// No attribute is set when the cookie is absent, so readers of this key
						// get null.
						request.setAttribute(TrackingParams.USER_TRACKING, cookie.getValue());
					} else {
						if (log.isLoggable(Level.FINE)) {
							log.fine(String.format("tracking: cookie not found or not valid [%s]", cookieTrackingName));
						}
					}
				} else {
					throw new IllegalStateException("tracking: cookie tracking name not configured");
				}
			} else {
				if (log.isLoggable(Level.INFO)) {
					log.info("tracking: disabled");
				}
			}
		} catch (Exception e) {
			if (log.isLoggable(Level.WARNING)) {
				log.log(Level.WARNING, e.toString(), e);
			}
		} finally {
			chain.doFilter(request, response);
		}
	}

	/**
	 * Returns the first cookie whose name matches exactly, with a case-sensitive comparison. A
	 * null or empty array, null entries and no match all give null. For example, with cookies a=1,
	 * t=2 and t=3 and the name t, the result is t=2.
	 */
	private Cookie getCookie(Cookie[] cookies, String name) {
		
		if (name == null || name.length() == 0) {
			throw new IllegalArgumentException("broken precondition: name not valid");
		}
		
		Cookie result = null;
		
		if (cookies != null && cookies.length > 0) {
			for (Cookie cookie: cookies) {
				if (cookie != null && name.equals(cookie.getName())) {
					result = cookie;
					break;
				}
			}
		}
		
		return result;
	}

	/**
	 * Reads the parameter again on each call. It fails with a NullPointerException before init or
	 * after destroy.
	 */
	public String getCookieTrackingName() {
		return this.getFilterConfig().getInitParameter("cookie-tracking-name");
	}

	private FilterConfig getFilterConfig() {
		return filterConfig;
	}

	@Override
	public void init(FilterConfig filterConfig) {
		this.setFilterConfig(filterConfig);
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	private void setFilterConfig(FilterConfig filterConfig) {
		this.filterConfig = filterConfig;
	}

}
