/*
 * Drives a BaseFilter subclass and a GenericHttpServlet subclass through init, a request and
 * destroy, using mocked servlet objects. Init registers each one as an MBean under a name built
 * from the object and its configured name. A failing work method ends in a redirect to
 * /exception.html, and destroy removes the registration. The tests also check how init parameters
 * are looked up, including the indexed lookup on the servlet.
 */
package it.ixdevex.rossoalice.commons.filter.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import it.ixdevex.rossoalice.commons.filter.BaseFilter;
import it.ixdevex.rossoalice.commons.jmx.MBeanUtils;
import it.ixdevex.rossoalice.commons.servlet.GenericHttpServlet;

import java.io.IOException;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

/**
 * BaseFilter and GenericHttpServlet as another web app subclasses them: registered as MBeans from
 * init to destroy, a failure of the work redirected to the exception page.
 */
public class ExceptionPageTest {

	/**
	 * Its work method always throws, so a request only ever reaches the error path of doFilter;
	 * param just exposes the protected lookup.
	 */
	public static class FailingFilter extends BaseFilter {
		@Override
		public void filter(HttpServletRequest _req, HttpServletResponse _res, FilterChain _fch) throws IOException {
			throw new IOException("work failed");
		}

		public String param(String _name) {
			return getFilterInitParameter(_name);
		}
	}

	/**
	 * Same approach for the servlet: doGetPost always throws, and param exposes the indexed
	 * lookup.
	 */
	public static class FailingServlet extends GenericHttpServlet {
		private static final long serialVersionUID = 1L;

		@Override
		protected void doGetPost(HttpServletRequest _req, HttpServletResponse _res) throws Exception {
			throw new IllegalStateException("work failed");
		}

		public String param(String _name, int _idx) {
			return getServletInitParameter(_name, _idx);
		}
	}

	/**
	 * This is the server that MBeanUtils registers into, so the test can read back what init and
	 * destroy did to it.
	 */
	private final MBeanServer server = MBeanUtils.getInstance().getMBeanServer();
	private final ServletContext context = mock(ServletContext.class);
	private final HttpServletRequest req = mock(HttpServletRequest.class);
	private final HttpServletResponse res = mock(HttpServletResponse.class);

	@Test
	public void filterFailureGoesToExceptionPage() throws Exception {
		FailingFilter filter = new FailingFilter();
		FilterConfig cfg = mock(FilterConfig.class);
		when(cfg.getFilterName()).thenReturn("failing");
		when(cfg.getServletContext()).thenReturn(context);
		// Built before init from the same object and the same configured name, so it addresses the
		// bean that init registers.
		ObjectName name = MBeanUtils.getInstance().getObjectName(filter, "failing");

		when(cfg.getInitParameter("page")).thenReturn("/p.html");
		filter.init(cfg);
		assertEquals("/p.html", filter.param("page"));
		assertNull(filter.param("none"));
		// The exception page stays /exception.html even though the page init parameter just read
		// is /p.html.
		assertEquals("/exception.html", server.getAttribute(name, "ExceptionPage"));
		filter.doFilter(req, res, mock(FilterChain.class));
		verify(res).sendRedirect("/exception.html");
		filter.destroy();
		assertFalse(server.isRegistered(name));
	}

	@Test
	public void servletFailureGoesToExceptionPage() throws Exception {
		FailingServlet servlet = new FailingServlet();
		ServletConfig cfg = mock(ServletConfig.class);
		when(cfg.getServletName()).thenReturn("failing");
		when(cfg.getServletContext()).thenReturn(context);
		when(req.getMethod()).thenReturn("POST");
		ObjectName name = MBeanUtils.getInstance().getObjectName(servlet, "failing");

		when(cfg.getInitParameter("timeout")).thenReturn("10");
		when(cfg.getInitParameter("timeout_2")).thenReturn("20");
		servlet.init(cfg);
		assertTrue(server.isRegistered(name));
		// Index 2 finds timeout_2 and answers 20. For indexes 3 and 0 no suffixed value is
		// stubbed, so the plain timeout value of 10 answers.
		assertEquals("20", servlet.param("timeout", 2));
		assertEquals("10", servlet.param("timeout", 3));
		assertEquals("10", servlet.param("timeout", 0));
		// Because the method is POST, service reaches doGetPost, and the exception it throws turns
		// into the redirect.
		servlet.service(req, res);
		verify(res).sendRedirect("/exception.html");
		servlet.destroy();
		assertFalse(server.isRegistered(name));
	}
}
