/*
 * Holds three string constants starting with @ and cannot be instantiated.
 */
package it.ixdevex.rossoalice.aa.constants;

public final class Commons	{
/*
 * Utente di default
 */
	public static final String GUEST = "@guest";
	public static final  String AAUSR = "@aa";
	public static final  String AAPWD = "@aa";
	private Commons(){}
}
