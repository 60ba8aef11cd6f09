package it.ixdevex.rossoalice.aa.cookies.paaa;

import java.rmi.server.UID;

import javax.servlet.http.Cookie;

import org.apache.log4j.Logger;

public class AuthenticationCookie extends AAACookie {

	private static Logger logWriter = Logger.getLogger(AuthenticationCookie.class.getName());

	public static final String COOKIE_NAME = "PAAA_AUTHE";

	/**
	 * parseData treats this exact value as a deliberately invalidated cookie, distinct from an
	 * empty one; getInvalidCookie writes it.
	 */
	public static final String INVALID_COOKIE_VALUE = "_";

	public static final String I_TIN_SMS_ID = "1";

	public static final String VERSION = "1";

	/** Chiave segreta di default usata per offuscare i dati del cookie */
	public static final byte[] DEFAULT_OBFUSCATION_SECRET_KEY = "DEFAULT_OBFUSCATION_SECRET_KEY_PLACEHOLDER".getBytes();


	/**
	 * Held in escaped form: setSuPoid escapes and getSuPoid unescapes, while getPlainData and
	 * parseData use the escaped text directly.
	 */
	private String suPoid = "";

	private String smsId = "";

	private AuthenticationType authType;

	private long lastPresenceTime = 0;

	private byte[] obfuscationSecretKey = null;

	private Obfuscator obfuscator = null;

	private Signer signer = null;

	/**
	 * The delegated constructor sets isValid to true, so these lines override that and report an
	 * empty cookie.
	 */
	public AuthenticationCookie() {
		this(null, null, null, null, null, 0, 0);
		notValidErrorCode = EMPTY_COOKIE;
		notValidReason = EMPTY_COOKIE_MSG;
		isValid = false;
	}

	/**
	 * The name check runs after parsing, so a wrong name overwrites any parse error or success; a
	 * null cookie throws NullPointerException.
	 */
	public AuthenticationCookie(Cookie cookie) {
		this(cookie.getValue());
		if (cookie.getName() == null || !cookie.getName().equals(COOKIE_NAME)){
			notValidErrorCode = INVALID_NAME;
			notValidReason = INVALID_NAME_MSG;
			isValid = false;
			logWriter.debug("Invalid it.tin.idema.cookie: " + INVALID_NAME_MSG + " ("+INVALID_NAME+").");
		}
	}

	public AuthenticationCookie (String httpCookieValue) {
		init();
		this.httpCookieValue = httpCookieValue;
		parseData();
	}

	/**
	 * Appends a java.rmi.server.UID string to the prefix; for example, the prefix idema_ gives
	 * idema_ followed by the UID text.
	 */
	public static String generateSessionId (String cookieSessionIdPrefix){
		String uid =  new UID().toString();
		uid 	= cookieSessionIdPrefix + uid;
		return uid;
	}

	public AuthenticationCookie(String suPoid, String smsId) {
		this("1.0", suPoid, smsId, AAACookie.AuthenticationType.EXPLICIT_AUTH_TYPE, 
				generateSessionId("idema_") , System.currentTimeMillis() / 1000, System.currentTimeMillis() / 1000);
	}
	
	public AuthenticationCookie(String suPoid, String smsId, String sessionId) {
		this("1.0", suPoid, smsId, AAACookie.AuthenticationType.EXPLICIT_AUTH_TYPE, 
				sessionId , System.currentTimeMillis() / 1000, System.currentTimeMillis() / 1000);
	}

	public AuthenticationCookie(String version, String suPoid, String smsId, AuthenticationType authType, String sessionId, long lastRefreshTime, long lastPresenceTime) {
		init();
		setVersion(version);
		setSuPoid(suPoid);
		setSmsId(smsId);
		setAuthType(authType);
		setSessionId(sessionId);
		setLastRefreshTime(lastRefreshTime);
		setLastPresenceTime(lastPresenceTime);
		// The cookie is marked valid without checking the arguments, because the values come from
		// the caller rather than from a cookie.
		isValid = true;
	}

	public String getSuPoid() {
		return Escaper.unescape(suPoid);
	}

	public void setSuPoid(String suPoid) {
		this.suPoid = Escaper.escape(suPoid);
	}

	public String getSmsId() {
		return Escaper.unescape(smsId);
	}

	public void setSmsId(String smsId) {
		this.smsId = Escaper.escape(smsId);
	}

	public AuthenticationType getAuthType() {
		return authType;
	}

	public void setAuthType(AuthenticationType authType) {
		this.authType = authType;
	}

	public long getLastPresenceTime() {
		return lastPresenceTime;
	}

	public void setLastPresenceTime(long lastPresenceTime) {
		this.lastPresenceTime = lastPresenceTime;
	}

	public javax.servlet.http.Cookie getCookie (String domain) {
		return getCookie(domain, getEncodedData());
	}

	public static javax.servlet.http.Cookie getInvalidCookie (String domain) {
		return getCookie (domain, INVALID_COOKIE_VALUE);
	}

	/**
	 * A non-empty domain gets a leading dot, so example.com becomes .example.com; the path is
	 * always /.
	 */
	public static javax.servlet.http.Cookie getCookie (String domain, String value) {
		javax.servlet.http.Cookie cookie = new javax.servlet.http.Cookie(COOKIE_NAME, value);
		if (domain != null   && !domain.equals("")) {
			cookie.setDomain("." + domain);
		}
		cookie.setPath("/");
		return cookie;
	}

	public String getCookieValue () {
		return getEncodedData();
	}

	public String toString ()  {
		// Appends the stored escaped values, not the unescaped output of the getters, after the
		// superclass text.
		StringBuffer buf = new StringBuffer(super.toString());
		buf.append("; Service User POID = ");
		buf.append(suPoid);
		buf.append("; SMS ID = ");
		buf.append(smsId);
		buf.append("; Auth Type = ");
		buf.append(getAuthType());
		buf.append("; Last Presence Time = ");
		buf.append(getLastPresenceTime());
		buf.append("}");
		return buf.toString();	
	}

	private void init() {

		// Both keys come from the same bytes; signatureSecretKey is inherited from AAACookie.
		obfuscationSecretKey = "AAA_PLATFORM_SECRET_KEY_PLACEHOLDER".getBytes();
		signatureSecretKey = "AAA_PLATFORM_SECRET_KEY_PLACEHOLDER".getBytes();
		obfuscator = new Obfuscator(obfuscationSecretKey);
		signer = new Signer(signatureSecretKey);
	}

	private String getEscapedSuPoid() {
		return suPoid;
	}

	private String getEscapedSmsId() {
		return smsId;
	}

	/**
	 * The field order here must match the index constants that parseData reads. Every field,
	 * including the last, is followed by FIELD_SEPARATOR, and getCookieFields must then yield
	 * exactly AUTHENTICATION_COOKIE_NUMBER_OF_FIELDS parts.
	 */
	private String getPlainData() {
		StringBuffer buf = new StringBuffer();
		buf.append(getEscapedVersion());
		buf.append(FIELD_SEPARATOR);
		buf.append(getEscapedSuPoid());
		buf.append(FIELD_SEPARATOR);
		buf.append(getEscapedSmsId());
		buf.append(FIELD_SEPARATOR);
		buf.append(getAuthType().getId());
		buf.append(FIELD_SEPARATOR);
		buf.append(getEscapedSessionId());
		buf.append(FIELD_SEPARATOR);
		buf.append(getLastRefreshTime());
		buf.append(FIELD_SEPARATOR);
		buf.append(getLastPresenceTime());
		buf.append(FIELD_SEPARATOR);
		return buf.toString();
	}

	private byte[] getObfuscatedData() {
		// getBytes uses the platform default charset, and the new String in parseData decodes with
		// the same default.
		return obfuscator.obfuscate(getPlainData().getBytes());
	}

	private byte[] getSignedData() {
		return signer.sign(getObfuscatedData());
	}

	private byte[] getSignature() {
		return signer.getSignature(getObfuscatedData());
	}


	private String getEncodedData() {
		return Encoder.encode(getSignedData(), "exadecimal");
	}

	private void parseData() {
		if (httpCookieValue == null || httpCookieValue.equals("")) {
			notValidErrorCode = EMPTY_COOKIE;
			notValidReason = EMPTY_COOKIE_MSG;
			isValid = false;
		} else if (httpCookieValue.equals(INVALID_COOKIE_VALUE)) {
			notValidErrorCode = INVALIDATED_COOKIE;
			notValidReason = INVALIDATED_COOKIE_MSG;
			isValid = false;
		} else {
			byte[] decoded = null;                        
			try {
				
				// A decoding failure stops parsing at once and leaves the other fields at their
				// initial values.
				decoded = Encoder.decode(httpCookieValue, "exadecimal");
			} catch (IllegalArgumentException ex) {
				notValidErrorCode = DECODE_ERROR;
				notValidReason = DECODE_ERROR_MSG;
				isValid = false;
				logWriter.debug("Invalid it.tin.idema.cookie: " + DECODE_ERROR_MSG + " ("+DECODE_ERROR+").");
				return;
			}
			isValid = signer.isSignatureValid(decoded);
			if (!isValid) {
				notValidErrorCode = INVALID_SIGNATURE;
				notValidReason = INVALID_SIGNATURE_MSG;
				isValid = false;
				logWriter.debug("Invalid it.tin.idema.cookie: " + INVALID_SIGNATURE_MSG + " ("+INVALID_SIGNATURE+").");
				return;
			}

			byte[] unsigned = signer.removeSignature(decoded);       
			String deobfuscated = new String(obfuscator.deObfuscate(unsigned));       
			String[] cookieFields = getCookieFields(deobfuscated);
			if (cookieFields.length != AUTHENTICATION_COOKIE_NUMBER_OF_FIELDS) {
				notValidErrorCode = INVALID_COOKIE_FORMAT;
				notValidReason = INVALID_COOKIE_FORMAT_MSG;
				isValid = false;
				logWriter.debug("Invalid it.tin.idema.cookie: " + INVALID_COOKIE_FORMAT_MSG + " ("+INVALID_COOKIE_FORMAT+").");
				return;
			}
			// These values are stored as read, still escaped, so the getters unescape them just as
			// they do for values set through the setters.
			version = cookieFields[AUTHENTICATION_COOKIE_VERSION_INDEX];
			suPoid = cookieFields[AUTHENTICATION_COOKIE_SU_POID_INDEX];
			smsId = cookieFields[AUTHENTICATION_COOKIE_SMS_ID_INDEX];
			// From here on, a failure marks the cookie invalid but parsing continues, so the last
			// failing field decides the error code; a bad auth type followed by a bad presence
			// time reports INVALID_PRESENCE_TIME.
			try {
				setAuthType(AuthenticationType.getAuthenticationTypeFromId(cookieFields[AUTHENTICATION_COOKIE_AUTH_TYPE_INDEX]));
			} catch (IllegalArgumentException ex) {
				notValidErrorCode = INVALID_AUTH_TYPE;
				notValidReason = INVALID_AUTH_TYPE_MSG;
				isValid = false;
				logWriter.debug("Invalid it.tin.idema.cookie: " + INVALID_AUTH_TYPE_MSG + " ("+INVALID_AUTH_TYPE+").");
			}
			sessionId = cookieFields[AUTHENTICATION_COOKIE_SESSION_ID_INDEX];
			String refreshTimeString = cookieFields[AUTHENTICATION_COOKIE_REFRESH_TIME_INDEX];
			String presenceTimeString = cookieFields[AUTHENTICATION_COOKIE_PRESENCE_TIME_INDEX];
			try {
				lastRefreshTime = Long.parseLong(refreshTimeString);
			} catch (Exception ex) {
				notValidErrorCode = INVALID_REFRESH_TIME;
				notValidReason = INVALID_REFRESH_TIME_MSG;
				isValid = false;
				logWriter.debug("Invalid it.tin.idema.cookie: " + INVALID_REFRESH_TIME_MSG + " ("+INVALID_REFRESH_TIME+").");
			}
			try {
				lastPresenceTime = Long.parseLong(presenceTimeString);
			} catch (Exception ex) {
				notValidErrorCode = INVALID_PRESENCE_TIME;
				notValidReason = INVALID_PRESENCE_TIME_MSG;
				isValid = false;
				logWriter.debug("Invalid it.tin.idema.cookie: " + INVALID_PRESENCE_TIME_MSG + " ("+INVALID_PRESENCE_TIME+").");
			}
		}
	}


	/**
	 * Round trip: encodes a sample cookie, parses the printed value back and prints the result.
	 */
	public static void main(String[] args) {
		long now = System.currentTimeMillis() / 1000;
		AuthenticationCookie aa = new AuthenticationCookie("1.0", "test.user@mail.example", "5", AuthenticationType.EXPLICIT_AUTH_TYPE, "sessione-123456778", now, now);
		System.out.println(aa.getCookieValue());
		aa = new AuthenticationCookie(aa.getCookieValue());
		System.out.println(" " + aa.toString());

	}


}
