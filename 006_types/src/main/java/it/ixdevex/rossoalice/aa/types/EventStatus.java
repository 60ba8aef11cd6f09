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
	
	/** The set tmp. */
	private static Set <Integer> setTmp = new HashSet <Integer> ();
	
	/** The Constant EVENT_OFF. */
	public static final Set <Integer> EVENT_OFF;
	static
	{
		// Raw literals stand for WAITING, CLOSED, INTERRUPTED and SUSPENDED, while OPEN and DIFFER
		// are left out. Renumbering a constant will not update this set.
		setTmp.add(1);
		setTmp.add(3);
		setTmp.add(4);
		setTmp.add(6);
		
		// Read-only view: adding to EVENT_OFF throws UnsupportedOperationException.
		EVENT_OFF = Collections.unmodifiableSet(setTmp);
	}
	
	/**
	 * Instantiates a new event status.
	 */
	private EventStatus(){}
	
	
}
