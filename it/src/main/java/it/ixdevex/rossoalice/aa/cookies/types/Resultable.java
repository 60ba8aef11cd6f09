package it.ixdevex.rossoalice.aa.cookies.types;

import java.io.Serializable;

/**
 * interface Resultable.
 *
 * E' l'elemento in grado di dichiarare se l'oggetto in oggetto e`
 * un <i>result</i> o no.
 * 
 *
 */
public interface Resultable extends Serializable {

	/**
	 * Interrogatore per la determinazione di risultato.
	 *
	 * @return torna <b>TRUE</b> se e' un risultato o <b>FALSE</b> se
	 *         non lo e`.
	 */
	boolean isRes();
} // Resultable
