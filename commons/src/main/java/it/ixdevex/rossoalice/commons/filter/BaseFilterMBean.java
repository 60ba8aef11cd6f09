package it.ixdevex.rossoalice.commons.filter;

/**
 * Interface for BaseFilter MBean.
 * 
 */
public interface BaseFilterMBean {
	
	/**
	 * Getter method for Exception page URL property.
	 * 
	 * @return String Exception page URL.
	 */
	public String getExceptionPage();
}
