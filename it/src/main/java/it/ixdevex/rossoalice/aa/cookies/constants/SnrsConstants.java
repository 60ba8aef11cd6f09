/*
 * Groups string constants for version, customer base, cookie prefix and hash format.
 */
package it.ixdevex.rossoalice.aa.cookies.constants;

public final class SnrsConstants{

	private SnrsConstants() {
		super();
	}

	public static final String VERSION = "1.0";
	public static final String CUSTOMERBASE = "SR";
	public static final String COOKIEPREFIX = "00";
	/**
	 * This is the prefix LDAP uses to mark SHA-hashed values.
	 */
	public static final String SHA_LDAP_FMT = "{SHA}";
}
