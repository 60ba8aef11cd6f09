package it.ixdevex.rossoalice.commons.servlet;

import it.ixdevex.rossoalice.commons.jmx.MBeanUtils;
import it.ixdevex.rossoalice.commons.properties.PropertiesReader;

import java.io.IOException;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jtm.sourceforge.monitor.Monitor;
import jtm.sourceforge.monitor.manager.MonitorManagerImpl;
import jtm.sourceforge.monitor.utils.MonitorUtils;

/**
 * Generic HTTP Servlet class
 * @see HttpServlet 
 * @see GenericHttpServletMBean
 * @see MBeanUtils
 * @see Logger
 * @see PropertiesReader
 */
public abstract class GenericHttpServlet extends HttpServlet implements GenericHttpServletMBean {

	// log object
	private static final Logger log = Logger.getLogger("rossoalice.commons.servlet");
	
	/**
	 * @see HttpServlet#destroy()
	 */
	@Override
	public void destroy() {
		// Unregistration uses the same servlet name that init used to register.
		super.destroy();
		unregisterMBean();
	}
	
	/**
	 * @see HttpServlet#doGet(HttpServletRequest, HttpServletResponse)
	 */
	@Override
	protected void doGet(HttpServletRequest _req, HttpServletResponse _res) {
		// GET and POST share one path so monitoring and error redirection apply to both.
		doWork(_req, _res);
	}
	
	/**
	 * Generic implementation needed by concrete implementation
	 * 
	 * @param _req HttpServletRequest
	 * @param _res HttpServletResponse
	 * 
	 * @throws Exception
	 * @see HttpServlet#doGet(HttpServletRequest, HttpServletResponse)
	 * @see HttpServlet#doPost(HttpServletRequest, HttpServletResponse)
	 */
	protected abstract void doGetPost(HttpServletRequest _req, HttpServletResponse _res) throws Exception;
	
	/**
	 * @see HttpServlet#doPost(HttpServletRequest, HttpServletResponse)
	 */
	@Override
	protected void doPost(HttpServletRequest _req, HttpServletResponse _res) {
		doWork(_req, _res);
	}
	
	/**
	 * Additional business logic to wrap generic processing
	 * 
	 * @param _req HttpServletRequest
	 * @param _res HttpServletResponse
	 * 
	 * @see HttpServletRequest
	 * @see HttpServletResponse
	 */
	private void doWork(HttpServletRequest _req, HttpServletResponse _res) {
		
		// The monitor is keyed by "context name/servlet name", so servlets with the same name in
		// different contexts are tracked apart.
		Monitor monitor = MonitorManagerImpl.getInstance().getMonitor(getServletId());  
		
		// monitoring 
		MonitorUtils.startMonitor(monitor);
		// Monitoring stops in finally, so every started monitor is stopped even when the request
		// or the redirect fails.
		try {
			// Any exception from the subclass is logged and turned into a redirect to the
			// configured exception page; it never reaches the container.
			doGetPost(_req, _res);
		} catch (Exception e) {
			if (log.isLoggable(Level.SEVERE)) {
				log.log(Level.SEVERE, e.toString(), e);
			}
			// A failed redirect is only logged; the response is left as it is.
			try {
				// redirecting to exception page
				_res.sendRedirect(getExceptionPage());
				if (log.isLoggable(Level.SEVERE)) {
					log.log(Level.SEVERE, String.format("go to exception page %s", getExceptionPage()), e);
				}
			} catch (IOException | RuntimeException e1) {
				if (log.isLoggable(Level.SEVERE)) {
					log.log(Level.SEVERE, e1.toString(), e1);
				}
			}
		} finally {
			// monitoring
			MonitorUtils.stopMonitor(monitor);
		}
	}

	/**
	 * @see GenericHttpServletMBean#getExceptionPage()
	 */
	public String getExceptionPage() {
		// Returns "" when the properties file can't be loaded and null when it lacks the
		// error.page.exception key. The file is read again on every call.
		String page = "";
		Properties prop = getPropertiesFile();
		if(prop != null) {
			page = prop.getProperty("error.page.exception");
		}
		
		return page;
	}
	
	/**
	 * Retrieve the URL properties file name
	 * 
	 * @return String path of file name
	 */
	private String getPageUrlFile() {
		return "/META-INF/commons.pages.url.properties";
	}

	/**
	 * Get the properties file
	 * 
	 * @see Properties
	 * @see PropertiesReader
	 */
	private Properties getPropertiesFile() {
		// read properties file
		return PropertiesReader.getInstance().getProperties(getPageUrlFile(), this.getClass());
	}
	
	/**
	 * Retrieve the ServletID in the standard form: servlet_context_name/servlet_name
	 * i.e.: "MyContext/MyServlet" 
	 * 
	 * @return String value of the ServletID
	 */
	private String getServletId() {
		StringBuilder sb = new StringBuilder();
		// A context without a display name gives the text "null" as prefix.
		sb.append(this.getServletContext().getServletContextName());
		sb.append("/");
		sb.append(this.getServletName());
		return sb.toString();
	}
	
	/**
	 * Retrieve a servlet initialization parameter
	 * 
	 * @param prmValue name of the init parameter
	 * 
	 * @return String value of the init parameter
	 */
	protected String getServletInitParameter(String prmValue) {
		String res = null;
		if (prmValue != null) {
			// A missing parameter yields null with a warning; only a null name throws.
			if (getInitParameter(prmValue) != null) {
				res = getInitParameter(prmValue);
			} else {
				if (log.isLoggable(Level.WARNING)) {
					log.warning(String.format("servlet init parameter %s not configured", prmValue));
				}
			}
		} else {
			throw new IllegalArgumentException("broken preconditions: null init param name");
		}
		return res;
	}
	
	/**
	 * Retrieve a indexed servlet initialization parameter
	 * 
	 * @param prmValue name of the init parameter
	 * @param idxValue index of the parameter
	 * 
	 * @return String value of the init parameter
	 */
	protected String getServletInitParameter(String prmValue, int idxValue) {
		String res = null;

		// Index 0 or below means no suffix: the plain parameter is read.
		if (prmValue == null || idxValue <= 0) {
			if (prmValue == null) {
				throw new IllegalArgumentException("broken preconditions: null init param name");
			} else {
				if (log.isLoggable(Level.FINE)) {
					log.fine(String.format("index '%d' not valid: use default servlet init param '%s'", idxValue, prmValue));
				}
				res = getInitParameter(prmValue);
			}
		} else {
			// Example: name "timeout" with index 2 looks up "timeout_2", falling back to "timeout"
			// when that is unset.
			StringBuilder sb = new StringBuilder(32); 
			sb.append(prmValue); 
			sb.append('_');
			sb.append(idxValue);
			String param = sb.toString();

			if (getInitParameter(param) != null) {
				res = getInitParameter(param);
			} else {
				if (log.isLoggable(Level.FINE)) {
					log.fine(String.format("index '%d' not found: use default servlet init param '%s'", idxValue, prmValue));
				}
				res = getInitParameter(prmValue);
			}
		}
		return res;
	}

	/**
	 * @see HttpServlet#init()
	 */
	@Override
	public void init() {
		// Registers this servlet as an MBean under its servlet name; destroy unregisters with the
		// same name.
		initMBean();
	}
	
	/**
	 * register this servlet as JMX MBean
	 * 
	 * @see MBeanUtils
	 */
	private void initMBean() {
		// registering
		MBeanUtils.getInstance().registerMBean(this, this.getServletName());
	}

	/**
	 * @see HttpServlet#toString()
	 */
	@Override
	public String toString() {
		return this.getClass().getSimpleName();
	}

	/**
	 * unregister this servlet JMX MBean
	 * 
	 * @see MBeanUtils
	 */
	private void unregisterMBean() {
		// un-registering
		MBeanUtils.getInstance().unregisterMBean(this, this.getServletName());
	}
}
