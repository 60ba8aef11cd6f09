/*
 * Integer user-kind codes in the range MIN to MAX, plus a read-only set grouping some of them.
 */
package it.ixdevex.rossoalice.aa.types.user;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class UserTypeAlice
{
	public static final int ALICE_MASTER = 1 ;
	public static final int ALICE_SUB = 2 ;

	public static final int NOT_ALICE = 3 ;
	public static final int MIN = 1 ;
	public static final int  MAX = 3 ;

	private static Set <Integer> setAlc = new HashSet <Integer> ();
	/**
	 * Read-only view of setAlc, filled once in the static block; it holds 1 and 2 but not
	 * NOT_ALICE (3).
	 */
	public static final Set <Integer> ALICE_TYPES;
	static
	{
		setAlc.add(ALICE_MASTER);
		setAlc.add(ALICE_SUB);
		ALICE_TYPES = Collections.unmodifiableSet(setAlc);
	}
	private UserTypeAlice(){}
}
