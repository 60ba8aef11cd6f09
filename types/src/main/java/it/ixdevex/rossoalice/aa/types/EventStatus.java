package it.ixdevex.rossoalice.aa.types;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/***********************************************
* The Class EventStatus.
*
***********************************************/
public final class EventStatus
{
	/** The Constant WAITING. */
	public static final int WAITING = 1;
	
	/** The Constant OPEN. */
	public static final int OPEN = 2;
	
	/** The Constant CLOSED. */
	public static final int CLOSED = 3;
	
	/** The Constant INTERRUPTED. */
	public static final int INTERRUPTED = 4 ;
	
	/** The Constant DIFFER. */
	public static final int DIFFER = 5 ;
	
	/** The Constant SUSPENDED. */
	public static final int SUSPENDED = 6 ;
	/** The Constant MIN. */
	public static final int MIN = 1 ;
	
	/** The Constant MAX. */
	public static final int MAX = 6 ;
	
	/** The set behind EVENT_OFF. */
	private static Set <Integer> setOff = new HashSet <Integer> ();
	
	/** The Constant EVENT_OFF. */
	public static final Set <Integer> EVENT_OFF;
	static
	{
		// OPEN and DIFFER are left out.
		setOff.add(WAITING);
		setOff.add(CLOSED);
		setOff.add(INTERRUPTED);
		setOff.add(SUSPENDED);
		
		// Read-only view: adding to EVENT_OFF throws UnsupportedOperationException.
		EVENT_OFF = Collections.unmodifiableSet(setOff);
	}
	
	/**
	 * Instantiates a new event status.
	 */
	private EventStatus(){}
	
	
}
