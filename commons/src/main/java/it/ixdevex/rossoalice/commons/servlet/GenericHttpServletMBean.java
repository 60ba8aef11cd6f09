package it.ixdevex.rossoalice.commons.servlet;

/**
 * Generic Http Servlet MBean interface
 * 
 * @see GenericHttpServlet
 */
public interface GenericHttpServletMBean {	
	/**
	 * Retrieve the Exception Page
	 * 
	 * @return String Exception Page
	 */
	public String getExceptionPage();
}
