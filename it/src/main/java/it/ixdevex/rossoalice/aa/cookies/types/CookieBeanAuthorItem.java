package it.ixdevex.rossoalice.aa.cookies.types;

/**
 * Classe CookieBeanAuthorItem
 * 
 * Estendo l`elemento base per la cache dei cookies.
 * 
 */
public class CookieBeanAuthorItem extends CookieBean implements Resultable {

	/**
	 * Costruttore vuoto
	 */
	public CookieBeanAuthorItem() {

		this(0, false, 0);
	}

	/**
	 * Costruttore
	 *
	 * @param cntId Numero intero che rappresenta il valore del cntId.
	 * @param resValue <b>boolean</b> che identifica se il numero intero e' un risultato.
	 * @param ttlValue Numero intero che rappresenta il valore del time to live.
	 */
	public CookieBeanAuthorItem(long cntId, boolean resValue, long ttlValue) {

		this(cntId, resValue, ttlValue, false, 0);
	}

	/**
	 * Costruttore
	 *
	 * @param cntId Numero intero che rappresenta il valore del cntId.
	 * @param resValue <b>boolean</b> che identifica se il numero intero e'
	 *            un risultato.
	 * @param ttlValue Numero intero che rappresenta il valore del time to live.
	 * @param drmValue <b>boolean</b> che identifica se il dirico e' digitale o no.
	 * @param lcdValue Valore in millisecondi del <i>licenseDuration </i>.
	 */
	public CookieBeanAuthorItem(long cntId, boolean resValue, long ttlValue, boolean drmValue, long lcdValue) {

		super();

		setCnt(cntId);
		setRes(resValue);
		setTtl(ttlValue);

		setDrm(drmValue);
		setLcd(lcdValue);

		resetDate();
	}

	// ------------------------------
	// Getter & Setter Properties
	// ------------------------------

	/**
	 * Getter per il valore conteggio degli accessi.
	 *
	 * @return Valore intero che rappresenta il valore del conteggio di accessi.
	 */
	public long getCnt() {

		return cnt;
	}

	public boolean isDrm() {

		return drm;
	}

	/**
	 * Setter per il conteggio di accessi da parte utente.
	 *
	 * @param cntId
	 *            Valore intero passato per essere settato.
	 */
	public void setCnt(long cntId) {

		this.cnt = cntId;
	}

	/**
	 * Setter per settare il valore <i>drm</i>.
	 *
	 * @param drm
	 *            <b>boolean</b> che indica se il diritto e' digitale o no.
	 */
	public void setDrm(boolean drm) {

		this.drm = drm;
	}

	/**
	 * Getter per il valore del <i>licenseDuration</i>.
	 *
	 * @return Numero intero che rappresenta il valore del <i>licenseDuration</i>
	 *         in millisecondi.
	 */
	public long getLcd() {

		return lcd;
	}

	/**
	 * Setter per il <i>licenseDuration</i>.
	 *
	 * @param lcd
	 *            Numero rappresentante il valore in millisecondi del <i>licenseDuration</i>.
	 */
	public void setLcd(long lcd) {

		this.lcd = lcd;
	}

	public boolean isRes() {

		return res;
	}

	/**
	 * Setter per settare il parametro che definisce se l'item e' un risultato o no.
	 *
	 * @param res
	 *            <b>boolean</b> per setattare il valore di risultato.
	 */
	public void setRes(boolean res) {

		this.res = res;
	}

	/**
	 * Controllo di validita' su licenseDuration.
	 * 
	 * Se LicenseDuration e' negativo (nessuna scadenza) o se il license
	 * duration configurato per l'item non e' scaduto torna TRUE.
	 *
	 * @return <b>boolean</b> che indica se il dirico e' valido o no.
	 */
	public boolean isLicenseValid() {

		return !(getLcd() >= 0) || (System.currentTimeMillis() < (getDtm() + getLcd()));
	}

	/**
	 * Dump dell'oggetto in formato XML.
	 *
	 * @return Stringa che rappresenta l'oggetto in formato XML.
	 */
	public String toXML() {

		final StringBuilder xml = new StringBuilder(128);

		xml.append("<itm>");

		xml.append("<res>").append(isRes()).append("</res>");
		xml.append("<drm>").append(isDrm()).append("</drm>");

		xml.append("<cnt>").append(getCnt()).append("</cnt>");
		xml.append("<lcd>").append(getLcd()).append("</lcd>");

		xml.append("<dtm>").append(getDtm()).append("</dtm>");
		xml.append("<ttl>").append(getTtl()).append("</ttl>");

		xml.append("</itm>");

		return xml.toString();
	}

	/**
	 * Stampa dell'oggetto.
	 *
	 * @return Stringa che rappresenta l'oggetto.
	 */
	@Override
	public String toString() {

		final StringBuilder sb = new StringBuilder(128);

		sb.append(getClass().getSimpleName());

		sb.append(" [");

		sb.append("cnt:").append(getCnt()).append(", ")
				.append("drm:").append(isDrm()).append(", ")
				.append("lcd:").append(getLcd()).append(", ");

		sb.append("dtm:").append(getDtm()).append(", ")
				.append("dtmLong:").append(getDtmLong()).append(", ")
				.append("ttl:").append(getTtl()).append(", ")
				.append("ttlLong:").append(getTtlLong()).append(", ")
				.append("endLong:").append(getEndLong()).append(", ");

		sb.append("res:").append(isRes()).append(", ")

				.append("isValid:").append(isNotExpired()).append(", ")

				.append("isLicenseValid:").append(isLicenseValid());

		sb.append(']');

		return sb.toString();
	}

	/**
	 * Valore di 'cnt'
	 *
	 */
	private long cnt;

	/**
	 * Flag di DRM
	 *
	 */
	private boolean drm;

	/**
	 * Valore di licenseDuration
	 *
	 */
	private long lcd;

	/**
	 * Indica se l'oggetto e' un risultato o no.
	 *
	 */
	private boolean res;

	/**
	 * Inizializzo l'oggetto.
	 *
	 */
	{

		this.cnt = 0;
		this.drm = false;
		this.lcd = 0;
		this.res = false;

	}
}
