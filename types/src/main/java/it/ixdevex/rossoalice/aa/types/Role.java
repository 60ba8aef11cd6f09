package it.ixdevex.rossoalice.aa.types;

/***********************************************
* The Enum Role.
*
***********************************************/
public enum Role
{
	
	/** The normal. */
	NORMAL,
	
	/** The cliente. */
	CLIENTE,
	
	/** The test. */
	TEST,
	
	/** The test italianip. */
	TEST_ITALIANIP,
	
	/** The test timeframe. */
	TEST_TIMEFRAME,
	
	/** The vip. */
	VIP,
	
	/** The guest. */
	GUEST;
}
