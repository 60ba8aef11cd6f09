package it.ixdevex.rossoalice.aa.types;

/***********************************************
* The Enum ParentalControl.
*
***********************************************/
public enum ParentalControl
{
	
	/** The green. */
	GREEN,
	
	/** The red. */
	RED,
	
	/** The yellow. */
	YELLOW;
	
	/** The max pc value. */
	public static final int MAX_PC_VALUE = 2;

	/** The min pc value. */
	public static final int MIN_PC_VALUE = 0;

	/** The def pc value. */
	public static final int DEF_PC_VALUE = 1;
	
	/** The Constant PC_VALUE_GREEN. */
	public static final int PC_VALUE_GREEN = 2;

	/** The Constant PC_VALUE_RED. */
	public static final int PC_VALUE_RED = 1;

	/** The Constant PC_VALUE_YELLOW. */
	public static final int PC_VALUE_YELLOW = 0;
	
}
