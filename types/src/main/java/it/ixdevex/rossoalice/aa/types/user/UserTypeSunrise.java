/*
 * Integer user-kind codes 1 to 5, bounded by MIN and MAX, with two read-only sets built once at
 * class load: one with every code, one with GOLD only.
 */
package it.ixdevex.rossoalice.aa.types.user;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class UserTypeSunrise
{
	public static final int SUNRISE = 1 ;
	public static final int GOLD = 2 ;
	public static final int SUNRISE_FREE = 3;
	public static final int BASIC = 4 ;
	public static final int GOLD_FREE = 5 ;
	
	public static final int MIN = 1 ;
	public static final int  MAX = 5 ;
	
	private static Set <Integer> setSunrise = new HashSet <Integer> ();
	private static Set <Integer> setTripleA ;
	/**
	 * Both public sets wrap the private ones, so callers can read membership but cannot add or
	 * remove codes.
	 */
	public static final Set <Integer> SUNRISE_TYPES;
	public static final Set <Integer> TRIPLEA_TYPES;
	    
	static
	{
		setSunrise.add(BASIC);
		setSunrise.add(GOLD);
		setSunrise.add(GOLD_FREE);
		setSunrise.add(SUNRISE);
		setSunrise.add(SUNRISE_FREE);
		SUNRISE_TYPES = Collections.unmodifiableSet(setSunrise);
		
		setTripleA = new HashSet <Integer> ();
		setTripleA.add(GOLD);
		TRIPLEA_TYPES = Collections.unmodifiableSet(setTripleA);
	}
	
	private UserTypeSunrise(){}
}
