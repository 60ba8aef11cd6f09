package it.ixdevex.rossoalice.aa.cookies.types;

import java.io.Serializable;

/**
 * Interface rappresentativa dell'Indirizzo IP.
 * 
 * E' richiesta solo la proprieta` <b>rip</b>.
 * 
 */
public interface IPAddress extends Serializable {

	/**
	 * Dichiarazione di getter per la property <i>rip</i>.
	 *
	 * @return riporta la stringa <b>rip</b>.
	 */
	public String getRip();

}
