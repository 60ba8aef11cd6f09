/*
 * Runs the APC and SPC authentication filters against cookies built with the same cookie classes,
 * keys and bitmask the filters are configured with. It then checks which request attributes each
 * filter sets. The run helper reads init parameters from a map, so a test can override one before
 * calling it. The helper also verifies that the chain ran.
 */
package it.ixdevex.rossoalice.aa.filters.test;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import it.ixdevex.rossoalice.aa.cookies.types.CookieBeanAuthenSnrs;
import it.ixdevex.rossoalice.aa.cookies.types.CookieBeanAuthenUser;
import it.ixdevex.rossoalice.aa.cookies.types.XmlCookie;
import it.ixdevex.rossoalice.aa.cookies.types.XmlCookieSunrise;
import it.ixdevex.rossoalice.aa.filters.AuthenAPCFilter;
import it.ixdevex.rossoalice.aa.filters.AuthenSPCFilter;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

/**
 * The authentication filters as a container runs them; the chain runs in every case.
 */
public class AuthenFiltersTest {

	private static final String KEY = "apc-test-key-0123456789";
	/**
	 * Thirty-two hex digits; this is the key form given to both the Sunrise cookie and
	 * AuthenSPCFilter.
	 */
	private static final String HEX_KEY = "00112233445566778899aabbccddeeff";

	private final Map<String, String> params = new HashMap<String, String>();
	private final HttpServletRequest req = mock(HttpServletRequest.class);
	private final HttpServletResponse res = mock(HttpServletResponse.class);
	private final FilterChain chain = mock(FilterChain.class);

	private void run(Filter filter, String key, String value) throws Exception {
		params.put("cookie-name", "aa");
		params.put("cookie-key", key);
		// putIfAbsent keeps any bitmask a test put earlier. Otherwise the bitmask is 2, the same
		// value apcCookie encodes with.
		params.putIfAbsent("cookie-bitmask", "2");
		FilterConfig cfg = mock(FilterConfig.class);
		// Any parameter name that is not in params answers null.
		when(cfg.getInitParameter(anyString())).thenAnswer(i -> params.get(i.getArgument(0)));
		// A null value means the request carries no cookies at all.
		when(req.getCookies()).thenReturn(value == null ? null : new Cookie[] { new Cookie("aa", value) });
		filter.init(cfg);
		filter.doFilter(req, res, chain);
		verify(chain).doFilter(req, res);
	}

	private static String apcCookie(long apc, long ttl) {
		CookieBeanAuthenUser user = new CookieBeanAuthenUser();
		user.setApc(apc);
		user.setTok("tok-" + apc);
		user.setRes(true);
		user.setTtl(ttl);
		// The cookie is dated 10000 ms back, so a ttl of 1000 has already run out, while a ttl of
		// -1 passes.
		user.setDtm(System.currentTimeMillis() - 10000L);
		return XmlCookie.getInstance().getCookieValue(user, KEY, 2);
	}

	@Test
	public void validApcCookieSetsUser() throws Exception {
		run(new AuthenAPCFilter(), KEY, apcCookie(12345L, -1L));
		verify(req).setAttribute("aa.filters.authen.ok", true);
		verify(req).setAttribute("aa.filters.authen.gst", false);
		verify(req).setAttribute("aa.filters.authen.apc", 12345L);
		verify(req).setAttribute("aa.filters.authen.tok", "tok-12345");
	}

	@Test
	public void guestApcCookieIsAGuest() throws Exception {
		// The negative apc of -10 is read as a guest, yet the cookie still counts as ok.
		run(new AuthenAPCFilter(), KEY, apcCookie(-10L, -1L));
		verify(req).setAttribute("aa.filters.authen.ok", true);
		verify(req).setAttribute("aa.filters.authen.gst", true);
	}

	@Test
	public void expiredApcCookieIsNotOk() throws Exception {
		run(new AuthenAPCFilter(), KEY, apcCookie(12345L, 1000L));
		verify(req).setAttribute("aa.filters.authen.ok", false);
		verify(req).setAttribute("aa.filters.authen.gst", false);
		// The expired cookie leaves ok false and sets no apc attribute.
		verify(req, never()).setAttribute(eq("aa.filters.authen.apc"), any());
	}

	@Test
	public void missingApcCookieIsNotOk() throws Exception {
		run(new AuthenAPCFilter(), KEY, null);
		verify(req).setAttribute("aa.filters.authen.ok", false);
		verify(req).setAttribute("aa.filters.authen.gst", false);
	}

	@Test
	public void badBitMaskStillRunsTheChain() throws Exception {
		// With the bitmask set to 'aes', the filter sets no attribute at all, yet run still sees
		// the chain called.
		params.put("cookie-bitmask", "aes");
		run(new AuthenAPCFilter(), KEY, apcCookie(12345L, -1L));
		verify(req, never()).setAttribute(anyString(), any());
	}

	@Test
	public void validSunriseCookieSetsSpc() throws Exception {
		CookieBeanAuthenSnrs snrs = new CookieBeanAuthenSnrs();
		snrs.setSpc("SR123");
		snrs.setSessionId("sid-1");
		// The SPC filter sets the cookie's session id as its token attribute.
		run(new AuthenSPCFilter(), HEX_KEY, XmlCookieSunrise.getInstance().getCookieValue(snrs, HEX_KEY, 2));
		verify(req).setAttribute("aa.filters.authen.snrs.ok", true);
		verify(req).setAttribute("aa.filters.authen.spc", "SR123");
		verify(req).setAttribute("aa.filters.authen.snrs.tok", "sid-1");
	}
}
