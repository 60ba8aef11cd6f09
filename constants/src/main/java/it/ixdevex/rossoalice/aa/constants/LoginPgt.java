/*
 * Default, minimum and maximum for a pgt value, with three distinct failure codes.
 */
package it.ixdevex.rossoalice.aa.constants;

public final class	LoginPgt	{
	public static final int PGT_DEF = 1;
	public static final int PGT_MIN = 1;
	/**
	 * Valid range is 1 to 3.
	 */
	public static final int PGT_MAX = 3;
	public static final int FAILED_NOT = 1;
	public static final int FAILED_USR = 2;
	public static final int FAILED_PWD = 3;
	private LoginPgt(){
				
	}
}
