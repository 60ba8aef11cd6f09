package it.ixdevex.rossoalice.commons.errors;

import java.io.Serializable;

/**
 * Declares the same accessors as Pages, so signatures changed in one must be changed in the other.
 */
public interface PagesMBean extends Serializable {
	
	/**
	 * Gets the host.
	 * If is not setted, the default host value is returned.
	 * 
	 * @return
	 * a not-null host
	 */
	public String getHost();
	
	/**
	 * Gets the 'path' of pages.
	 * If is not setted, the default path value is returned.
	 * 
	 * @return
	 * a not-null path
	 */
	public String getPath();
	
	/**
	 * Sets the host.
	 * 
	 * @param hostValue
	 */
	public void setHost(String hostValue);
	
	/**
	 * Sets the pages' path.
	 * 
	 * @param pathValue
	 */
	public void setPath(String pathValue);
	
	/**
	 * Gets the complet page path
	 * 
	 * @return
	 * the page's path
	 */
	public String getPagePath();
}
