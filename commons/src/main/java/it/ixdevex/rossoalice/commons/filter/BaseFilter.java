/*
 * Base servlet filter that wires each subclass into JMX and request monitoring. init stores the
 * FilterConfig and registers this object as an MBean under the filter name, and destroy
 * unregisters it. doFilter times each call with a monitor keyed by context and filter name, and
 * hands only HTTP requests with a non-null chain to the abstract filter method. Any exception
 * redirects to the page named in a properties resource. init must run first, because the ID, MBean
 * and destroy paths all read the stored config.
 */
package it.ixdevex.rossoalice.commons.filter;

import it.ixdevex.rossoalice.commons.jmx.MBeanUtils;
import it.ixdevex.rossoalice.commons.properties.PropertiesReader;

import java.io.IOException;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jtm.sourceforge.monitor.Monitor;
import jtm.sourceforge.monitor.manager.MonitorManagerImpl;
import jtm.sourceforge.monitor.utils.MonitorUtils;

/**
 * Class abstraction for a Filter.
 * 
 */
public abstract class BaseFilter implements Filter, BaseFilterMBean {

	private static final Logger log = Logger.getLogger("rossoalice.commons.filter");

	private FilterConfig fc;




	/**
	 * {@inheritDoc}
	 */
	@Override
	public void destroy() {

		unregisterMBean();

		if (log.isLoggable(Level.FINE))
			log.fine(String.format("Destroy Filter %s", this));
	}




	/**
	 * {@inheritDoc}
	 */
	@Override
	public void doFilter(ServletRequest _req, ServletResponse _res, FilterChain _fch) {

		// Monitor Filter
		Monitor monitor = MonitorManagerImpl.getInstance().getMonitor(getFilterId());
		// Started before the try and stopped in the finally, so the monitor closes on both the
		// normal and the failing path.
		MonitorUtils.startMonitor(monitor);

		try {
			// Only HTTP requests with a chain are filtered
			if (_req instanceof HttpServletRequest
					&& _res instanceof HttpServletResponse
					&& _fch != null) {
				// Subclasses decide whether to call the chain onward.
				filter((HttpServletRequest) _req, (HttpServletResponse) _res, _fch);
			}

		} catch (Exception e) {
			// The cast assumes an HTTP response; a ClassCastException here is a RuntimeException
			// and lands in the inner catch.
			try {
				((HttpServletResponse) _res).sendRedirect(getExceptionPage());
				if (log.isLoggable(Level.SEVERE))
					log.log(Level.SEVERE, String.format("Redirect to exception page %s", getExceptionPage()), e);

			} catch (IOException | RuntimeException io) {
				// A failed redirect is attached to the original exception, so one log entry
				// carries both.
				e.addSuppressed(io);
				if (log.isLoggable(Level.SEVERE))
					log.log(Level.SEVERE, e.toString(), e);
			}

		} finally {
			MonitorUtils.stopMonitor(monitor);
		}
	}




	/**
	 * Filter logic applied to HTTP requests.
	 */
	public abstract void filter(HttpServletRequest _req, HttpServletResponse _res, FilterChain _fch) throws IOException, ServletException;




	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getExceptionPage() {
		// Stays empty when the properties resource is not found, and becomes null when the key is
		// missing.
		String page = "";
		Properties prop = getPropertiesFile();
		if (prop != null) {
			page = prop.getProperty("error.page.exception");
		}
		return page;
	}




	/**
	 * Getter method for FilterConfig.
	 * 
	 * @return FilterConfig
	 */
	protected FilterConfig getFilterConfig() {
		return fc;
	}




	/**
	 * For example, context "shop" and filter "auth" give "shop/auth". A null config before init
	 * throws NullPointerException.
	 */
	private String getFilterId() {
		StringBuilder sb = new StringBuilder();
		sb.append(getFilterConfig().getServletContext().getServletContextName());
		sb.append("/");
		sb.append(getFilterConfig().getFilterName());
		return sb.toString();
	}




	/**
	 * Getter method for a filter init parameter.
	 * 
	 * @param _param
	 *        Init param name.
	 * 
	 * @return String Init param value.
	 */
	protected String getFilterInitParameter(String _param) {
		// Missing config or parameter only logs and returns null; only a null name throws.
		String res = null;

		if (_param != null) {
			if (getFilterConfig() != null) {
				if (getFilterConfig().getInitParameter(_param) != null) {
					res = getFilterConfig().getInitParameter(_param);
				} else {
					if (log.isLoggable(Level.SEVERE)) {
						log.severe(String.format("Filter init parameter %s not configured", _param));
					}
				}
			} else {
				if (log.isLoggable(Level.SEVERE)) {
					log.severe("Null FilterConfig");
				}
			}
		} else {
			throw new IllegalArgumentException("Broken preconditions: null init param name");
		}

		return res;
	}




	private String getPageUrlFile() {
		return "/META-INF/commons.pages.url.properties";
	}




	private Properties getPropertiesFile() {
		return PropertiesReader.getInstance().getProperties(getPageUrlFile(), this.getClass());
	}




	/**
	 * {@inheritDoc}
	 */
	@Override
	public void init(FilterConfig _cfg) {
		// Set before initMBean, which reads the filter name from this config.
		setFilterConfig(_cfg);
		initMBean();
	}




	private void initMBean() {
		// The filter name goes in as the application name, so the ObjectName becomes
		// ":applname=<filter>,jpkg=<package>,type=<class>".
		MBeanUtils.getInstance().registerMBean(this, getFilterConfig().getFilterName());
	}




	/**
	 * Setter method for FilterConfig.
	 * 
	 * @param _cfg
	 *        FilterConfig.
	 */
	protected void setFilterConfig(FilterConfig _cfg) {
		this.fc = _cfg;
	}




	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		return this.getClass().getSimpleName();
	}




	private void unregisterMBean() {
		// Must rebuild the same ObjectName as initMBean, so it uses the same filter name.
		MBeanUtils.getInstance().unregisterMBean(this, getFilterConfig().getFilterName());
	}
}
