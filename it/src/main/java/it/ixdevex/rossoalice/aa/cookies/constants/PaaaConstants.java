/*
 * Holds two string constants, a version value and an SMS value.
 */
package it.ixdevex.rossoalice.aa.cookies.constants;

public final class PaaaConstants {

	private PaaaConstants() {
		super();
	}
	public static final String VERSION = "1"; 
	public static final String SMS = "5";
}
