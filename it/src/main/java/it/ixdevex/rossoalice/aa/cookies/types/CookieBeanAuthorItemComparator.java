package it.ixdevex.rossoalice.aa.cookies.types;

import java.util.Comparator;

/**
 * Classe CookieBeanAuthorItemComparator
 * 
 * Implementa un semplice comparatore su basato sul valore del dtm.
 * 
 *
 */
public class CookieBeanAuthorItemComparator implements Comparator {
	
	
	private static final int LES = -1;
	
	
	private static final int GRT = 1;
	
	
	private static final int EQL = 0;
	
	/**
	 * Implementazione di compare.
	 *
	 * @param itemOneValue
	 *            Oggetto <i>item</i> che indica il primo oggetto da confrontare.
	 * @param itemTwoValue
	 *            Oggetto <i>item</i> che indica il secondo oggetto da confrontare.
	 * @return Intero di confronto:
	 *            <b>-1</b> se itemOne < itemTwo,
	 *            <b>0</b> se itemOne = itemTwo,
	 *            <b>1</b> se itemOne > itemTwo.
	 */
	public int compare(Object itemOneValue, Object itemTwoValue) {
		
		int result = EQL;
		
		if ((itemOneValue instanceof CookieBeanAuthorItem)
				&& (itemTwoValue instanceof CookieBeanAuthorItem)) {
			
			final long dtmOne = ((CookieBeanAuthorItem)itemOneValue).getDtm();
			final long dtmTwo = ((CookieBeanAuthorItem)itemTwoValue).getDtm();
			
			result = ((dtmOne < dtmTwo) ? LES : ((dtmOne > dtmTwo) ? GRT : EQL));
		}
		
		return result;
	}
}
