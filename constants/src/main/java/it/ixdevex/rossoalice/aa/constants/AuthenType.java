/*
 * String codes for three authentication types; the class cannot be instantiated.
 */
package it.ixdevex.rossoalice.aa.constants;

public final class AuthenType {
	public static final String AUTHEN_PRM = "1";
	public static final String AUTHEN_CLI = "2";
	public static final String AUTHEN_SRS = "3";
	private AuthenType(){}	
}
