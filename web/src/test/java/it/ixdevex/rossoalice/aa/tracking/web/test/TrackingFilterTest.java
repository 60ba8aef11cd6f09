/*
 * Checks that TrackingFilter, given "trk" as cookie-tracking-name, makes that cookie's value
 * readable through TrackingUtils.getUserTrackingValue and passes the request on. Request
 * attributes live in a map, so whatever the filter stores during doFilter can be read back after
 * it returns.
 */
package it.ixdevex.rossoalice.aa.tracking.web.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import it.ixdevex.rossoalice.aa.tracking.web.TrackingFilter;
import it.ixdevex.rossoalice.aa.tracking.web.TrackingUtils;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

public class TrackingFilterTest {

	/**
	 * Backs getAttribute and setAttribute. A bare mock would forget every setAttribute call and
	 * always answer null.
	 */
	private final Map<String, Object> attributes = new HashMap<String, Object>();
	private final HttpServletRequest req = mock(HttpServletRequest.class);
	private final FilterChain chain = mock(FilterChain.class);

	/**
	 * Each run verifies the chain call, so both tests also check that the request is passed on.
	 */
	private void run(Cookie... cookies) throws Exception {
		FilterConfig cfg = mock(FilterConfig.class);
		when(cfg.getInitParameter("cookie-tracking-name")).thenReturn("trk");
		when(req.getCookies()).thenReturn(cookies);
		when(req.getAttribute(anyString())).thenAnswer(i -> attributes.get(i.getArgument(0)));
		doAnswer(i -> attributes.put(i.getArgument(0), i.getArgument(1))).when(req)
				.setAttribute(anyString(), any());
		TrackingFilter filter = new TrackingFilter();
		filter.init(cfg);
		HttpServletResponse res = mock(HttpServletResponse.class);
		filter.doFilter(req, res, chain);
		verify(chain).doFilter(req, res);
	}

	@Test
	public void trackingCookieReachesTrackingUtils() throws Exception {
		// An unrelated cookie is placed before "trk", so the filter must pick the cookie by name,
		// not by position.
		run(new Cookie("other", "x"), new Cookie("trk", "user-42"));
		assertEquals("user-42", TrackingUtils.getUserTrackingValue(req));
	}

	/**
	 * With no cookies at all, nothing is readable.
	 */
	@Test
	public void withoutTheCookieNothingIsSet() throws Exception {
		run();
		assertNull(TrackingUtils.getUserTrackingValue(req));
	}
}
