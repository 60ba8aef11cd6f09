package it.ixdevex.rossoalice.aa.cookies.paaa;

import org.apache.log4j.Logger;
import org.apache.regexp.RE;
import org.apache.regexp.RESyntaxException;

/***
 * 
 * Classe che rappresenta un Cookie sicuro realizzato con tecniche di sign ed offuscamento dei dati.
 *
 */

public class AAACookie {

	// Delimitatore di campo
	public static final String FIELD_SEPARATOR = ":";

	private static final String FIELD_SEPARATOR_MATCHER = ":";

	/** Chiave per la signature dei cookie */
	public static final byte[] DEFAULT_SIGNATURE_SECRET_KEY = "DEFAULT_SIGNATURE_SECRET_KEY_PLACEHOLDER".getBytes();

	/** Numero di campi del cookie di autenticazione */
	public static final int AUTHENTICATION_COOKIE_NUMBER_OF_FIELDS = 7;

	/** Posizioni del campo "versione" del cookie di autenticazione */
	public static final int AUTHENTICATION_COOKIE_VERSION_INDEX = 0;

	/** Posizioni del campo "suPoid" del cookie di autenticazione */
	public static final int AUTHENTICATION_COOKIE_SU_POID_INDEX = 1;

	/** Posizioni del campo "smsId" del cookie di autenticazione */
	public static final int AUTHENTICATION_COOKIE_SMS_ID_INDEX  = 2;

	/** Posizioni del campo "authType" del cookie di autenticazione */
	public static final int AUTHENTICATION_COOKIE_AUTH_TYPE_INDEX = 3;

	/** Posizioni del campo "idSessione" del cookie di autenticazione */
	public static final int AUTHENTICATION_COOKIE_SESSION_ID_INDEX = 4;

	/** Posizioni del campo "ultimoRefresh" del cookie di autenticazione */
	public static final int AUTHENTICATION_COOKIE_REFRESH_TIME_INDEX = 5;

	/** Posizioni del campo "ultimaPresenza" del cookie di autenticazione */
	public static final int AUTHENTICATION_COOKIE_PRESENCE_TIME_INDEX = 6;

	/** Numero di campi del cookie di autorizzazione */
	public static final int AUTHORIZATION_COOKIE_NUMBER_OF_FIELDS = 6;

	/** Posizione del campo "versione" nel cookie di autorizzazione */
	public static final int AUTHORIZATION_COOKIE_VERSION_INDEX = 0;

	/** Posizione del campo "idSessione" nel cookie di autorizzazione */
	public static final int AUTHORIZATION_COOKIE_SESSION_ID_INDEX = 1;

	/** Posizione del campo "tipoServizio" nel cookie di autorizzazione */
	public static final int AUTHORIZATION_COOKIE_SERVICE_TYPE_INDEX = 2;

	/** Posizione del campo "COS" nel cookie di autorizzazione */
	public static final int AUTHORIZATION_COOKIE_COS_INDEX = 3;

	/** Posizione del campo "service Attributes" nel cookie di autorizzazione */
	public static final int AUTHORIZATION_COOKIE_SERVICE_ATTRIBUTES_INDEX = 4;

	/** Posizione del campo "ultimoRefresh" nel cookie di autorizzazione */
	public static final int AUTHORIZATION_COOKIE_REFRESH_TIME_INDEX = 5;

	/** Numero minimo di campi obbligatori nel cookie di servizio */
	public static final int SERVICE_COOKIE_NUMBER_OF_MANDATORY_FIELDS = 4;

	/** Posizione del campo "versione" nel cookie di servizio */
	public static final int SERVICE_COOKIE_VERSION_INDEX = 0;

	/** Posizione del campo "idSessione" nel cookie di servizio */
	public static final int SERVICE_COOKIE_SESSION_ID_INDEX = 1;

	/** Posizione del campo "tipoServizio" nel cookie di servizio */
	public static final int SERVICE_COOKIE_SERVICE_TYPE_INDEX = 2;

	/** Posizione del campo "ultimoRefresh" nel cookie di servizio */
	public static final int SERVICE_COOKIE_REFRESH_TIME_INDEX = 3;

	/** Codice di errore : cookie presente ma non inizializzato */
	public static final int NOT_INITIALIZED = 0;

	/** Codice di errore : nome del cookie non valido */
	public static final int INVALID_NAME = 100;

	/** Codice di errore : cookie vuoto */
	public static final int EMPTY_COOKIE = 200;

	/** Codice di errore : errore in fase di parsing  */
	public static final int DECODE_ERROR = 300;

	/** Codice di errore : firma non valida */
	public static final int INVALID_SIGNATURE = 400;

	/** Codice di errore : cookie con formato non valido */
	public static final int INVALID_COOKIE_FORMAT = 500;

	/** Codice di errore : tipo di autenticazione non valido  */
	public static final int INVALID_AUTH_TYPE = 600;

	/** Codice di errore : ultimo refresh non valido  */
	public static final int INVALID_REFRESH_TIME = 700;

	/** Codice di errore : ultima presenza non valida  */
	public static final int INVALID_PRESENCE_TIME = 800;

	/** Codice di errore : cookie invalidato  */
	public static final int INVALIDATED_COOKIE = 900;

	/** Messaggio di errore : cookie presente ma non inizializzato */
	public static final String NOT_INITIALIZED_MSG = "Not initialized";

	/** Messaggio di errore : nome del cookie non valido */
	public static final String INVALID_NAME_MSG = "Invalid name";

	/** Messaggio di errore : cookie vuoto */
	public static final String EMPTY_COOKIE_MSG = "";

	/** Messaggio di errore : errore in fase di parsing  */
	public static final String DECODE_ERROR_MSG = "";

	/** Messaggio di errore : firma non valida */
	public static final String INVALID_SIGNATURE_MSG = "";

	/** Messaggio di errore : cookie con formato non valido */
	public static final String INVALID_COOKIE_FORMAT_MSG = "";

	/** Messaggio di errore : tipo di autenticazione non valido  */
	public static final String INVALID_AUTH_TYPE_MSG = "";

	/** Messaggio di errore : ultimo refresh non valido  */
	public static final String INVALID_REFRESH_TIME_MSG = "";

	/** Messaggio di errore : ultima presenza non valida  */
	public static final String INVALID_PRESENCE_TIME_MSG = "";

	/** Messaggio di errore : cookie invalidato  */
	public static final String INVALIDATED_COOKIE_MSG = "Invalidated Cookie";

	private static Logger logWriter = Logger.getLogger(AAACookie.class.getName());

	private static RE splitter = null;

	private static final long COOKIE_VALIDITY_TIME_DEFAULT = 1800L;

	public static class AuthenticationType {

		private static final String IMPLICIT_AUTH_TYPE_ID  = "1";
		private static final String EXPLICIT_AUTH_TYPE_ID  = "2";
		private static final String ANONYMOUS_AUTH_TYPE_ID = "3";

		public static final AuthenticationType IMPLICIT_AUTH_TYPE  = new AuthenticationType(IMPLICIT_AUTH_TYPE_ID);
		public static final AuthenticationType EXPLICIT_AUTH_TYPE  = new AuthenticationType(EXPLICIT_AUTH_TYPE_ID);
		public static final AuthenticationType ANONYMOUS_AUTH_TYPE = new AuthenticationType(ANONYMOUS_AUTH_TYPE_ID);

		private String id;

		private AuthenticationType(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}

		public static AuthenticationType getAuthenticationTypeFromId (String id) {
			if (id != null && !id.equals("")) {
				if (id.equals(IMPLICIT_AUTH_TYPE_ID))
					return IMPLICIT_AUTH_TYPE;
				else if (id.equals(EXPLICIT_AUTH_TYPE_ID))
					return EXPLICIT_AUTH_TYPE;
				else if (id.equals(ANONYMOUS_AUTH_TYPE_ID))
					return ANONYMOUS_AUTH_TYPE;
				else
					throw new IllegalArgumentException("Invalid authentication type id " + id);
			} else
				throw new IllegalArgumentException("Invalid authentication type id " + id);
		}

		public String toString() {
			StringBuffer buf = new StringBuffer();
			if(id.equals(IMPLICIT_AUTH_TYPE_ID))
				buf.append("IMPLICIT_AUTH_TYPE_ID");
			else if(id.equals(EXPLICIT_AUTH_TYPE_ID))
				buf.append("EXPLICIT_AUTH_TYPE_ID");
			else if(id.equals(ANONYMOUS_AUTH_TYPE_ID))
				buf.append("ANONYMOUS_AUTH_TYPE_ID");
			return buf.toString();
		}
	}

	protected String version = "";

	protected String sessionId = "";

	protected long lastRefreshTime = 0;

	protected boolean isValid = false;

	protected int notValidErrorCode = NOT_INITIALIZED;

	protected String notValidReason = NOT_INITIALIZED_MSG;

	protected String httpCookieValue = null;

	protected byte[] signatureSecretKey = null;

	static {
		try {
			splitter = new RE(FIELD_SEPARATOR_MATCHER);
		} catch (RESyntaxException ex) {
			logWriter.error("Regular expression syntax error: ", ex);
		}
	}

	public String getVersion() {
		return Escaper.unescape(version);
	}

	public void setVersion(String version) {
		this.version = Escaper.escape(version);
	}

	public String getSessionId() {
		return Escaper.unescape(sessionId);
	}

	public void setSessionId(String sessionId) {
		this.sessionId = Escaper.escape(sessionId);
	}

	public long getLastRefreshTime() {
		return lastRefreshTime;
	}

	public void setLastRefreshTime(long lastRefreshTime) {
		this.lastRefreshTime = lastRefreshTime;
	}

	public boolean isValid() {
		return isValid;
	}

	public boolean isExpired() {

		long expirationTime = COOKIE_VALIDITY_TIME_DEFAULT;
		long currentTime = System.currentTimeMillis() / 1000;
		if (Math.abs(currentTime - getLastRefreshTime()) > expirationTime) {
			logWriter.debug("Cookie expired");
			return true;
		} else
			return false;	
	}

	public String toString () {
		StringBuffer buf = new StringBuffer();
		buf.append("{ version = ");
		buf.append(getVersion());
		buf.append("; sessionId = ");
		buf.append(getSessionId());
		buf.append("; lastRefreshTime = ");
		buf.append(getLastRefreshTime());
		buf.append("; isValid = ");
		buf.append(isValid());
		if (!isValid) {
			buf.append(" [");
			buf.append(getNotValidErrorCode());
			buf.append(", ");
			buf.append(getNotValidReason());
			buf.append("];");
		}
		return buf.toString();		
	}

	public String getNotValidReason() {
		return notValidReason;
	}

	public int getNotValidErrorCode() {
		return notValidErrorCode;
	}

	protected String getEscapedVersion() {
		return version;
	}

	protected String getEscapedSessionId() {
		return sessionId;
	}


	// Splits the value with the precompiled jakarta-regexp splitter
	protected static synchronized String[] getCookieFields(String value) {
		if (value == null || value.equals("")) {
			logWriter.warn("Aptenting to parse a it.tin.idema.cookie with an empty value");
			return new String[]{};
		} else {
			return splitter.split(value);
		}
	}
}
