package it.ixdevex.rossoalice.commons.filter.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

	public static class FailingFilter extends BaseFilter {
		@Override
		public void filter(HttpServletRequest _req, HttpServletResponse _res, FilterChain _fch) throws IOException {
			throw new IOException("work failed");
		}
	}

	public static class FailingServlet extends GenericHttpServlet {
		private static final long serialVersionUID = 1L;

		@Override
		protected void doGetPost(HttpServletRequest _req, HttpServletResponse _res) throws Exception {
			throw new IllegalStateException("work failed");
		}
	}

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
		ObjectName name = MBeanUtils.getInstance().getObjectName(filter, "failing");

		filter.init(cfg);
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

		servlet.init(cfg);
		assertTrue(server.isRegistered(name));
		servlet.service(req, res);
		verify(res).sendRedirect("/exception.html");
		servlet.destroy();
		assertFalse(server.isRegistered(name));
	}
}
