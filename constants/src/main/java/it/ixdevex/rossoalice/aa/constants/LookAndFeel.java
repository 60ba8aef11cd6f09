/*
 * Default and lower bound for a laf value; both equal 1.
 */
package it.ixdevex.rossoalice.aa.constants;

public final class	LookAndFeel	{
	public static final int LAF_DEF = 1;
	public static final int LAF_MIN = 1;
	private LookAndFeel(){
				
	}
}
