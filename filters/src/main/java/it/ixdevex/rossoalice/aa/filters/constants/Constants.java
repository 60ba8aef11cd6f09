/*
 * Names of the request attributes that the authentication filters set, so that code later in the
 * chain reads the same keys.
 */
package it.ixdevex.rossoalice.aa.filters.constants;

public final class Constants {

	public final static String AUTHEN_OK = "aa.filters.authen.ok";
	/**
	 * The SPC filter sets this only to true, so on a missing or invalid cookie it stays absent
	 * rather than false.
	 */
	public final static String AUTHEN_SNRS_OK = "aa.filters.authen.snrs.ok";

	/**
	 * Empty private constructor used to avoid istantiation for this class.
	 */
	private Constants() {
		super();
	}

	/**
	 * Set with the token only on a valid APC cookie, while the OK and guest flags are also set
	 * false otherwise.
	 */
	public final static String AUTHEN_USER_APC ="aa.filters.authen.apc";
	public final static String AUTHEN_USER_TOK ="aa.filters.authen.tok";
	public final static String AUTHEN_USER_SPC ="aa.filters.authen.spc";
	public final static String AUTHEN_USER_SNRS_TOK ="aa.filters.authen.snrs.tok";
	public final static String AUTHEN_GUEST="aa.filters.authen.gst";
	

}
