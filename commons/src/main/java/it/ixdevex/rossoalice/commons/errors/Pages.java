package it.ixdevex.rossoalice.commons.errors;

import it.ixdevex.rossoalice.commons.jmx.MBeanUtils;

/**
 * 
 * Class for page's path.
 * 
 * 
 */
public abstract class Pages implements PagesMBean {
	
	private String path = null;
	private String host = null;

	protected Pages() {
		super();
		// Registration runs before the subclass constructor body, so subclass fields are not yet
		// set when this is exposed.
		initMBean();
	}
	
	/**
	 * Gets the default path of pages.
	 * 
	 * @return
	 * the default path of pages: no null value is admitted.
	 */
	public abstract String getDefaultPagesPath();
	/**
	 * Gets the default host of pages.
	 * 
	 * @return
	 * the default host of pages.
	 */
	public abstract String getDefaultPagesHost();
	
	/**
	 * Gets the host.
	 * If is not setted, the default host value is returned.
	 * 
	 * @return
	 * a not-null host
	 */
	public String getHost() {
		
		String res = null;
		// The fallback is checked on every call, so setHost(null) restores the default host.
		if (host==null) res = getDefaultPagesHost();
		else res = host;		
		return res;
	}
	
	/**
	 * Gets the 'path' of pages.
	 * If is not setted, the default path value is returned.
	 * 
	 * @return
	 * a not-null path
	 */
	public String getPath() {
		
		String res = null;
		if (path==null) res = getDefaultPagesPath();
		else res = path;
		return res;
	}
	
	/**
	 * Sets the host.
	 * 
	 * @param hostValue
	 */
	public void setHost(String hostValue) {
		
		host = hostValue;
	}
	
	/**
	 * Sets the pages' path.
	 * 
	 * @param pathValue
	 */
	public void setPath(String pathValue) {
		
		path = pathValue;
	}
	
	/**
	 * Gets the complet page path
	 * 
	 * @return
	 * the page's path
	 */
	public String getPagePath() {
		
		return new StringBuilder(getHost()).append(getPath()).toString(); 
	}
	
	// ========================================
	// ========================================
	// Methods for Object
	
	public String toString(){
		return this.getClass().getSimpleName();
	}
	
	// =======================================
	// =======================================
	// Private methods
	
	private void initMBean()  {
		MBeanUtils.getInstance().registerMBean(this);
	}
}
