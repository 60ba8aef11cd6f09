package it.tin.idema.cookie;

import java.rmi.server.UID;

import javax.servlet.http.Cookie;

import org.apache.log4j.Logger;

public class AuthenticationCookie extends AAACookie
{
	//attributi di utility
	private static Logger logWriter = Logger.getLogger(it.tin.idema.cookie.AuthenticationCookie.class.getName());
	public static final String COOKIE_NAME = "PAAA_AUTHE";
	public static final String INVALID_COOKIE_VALUE = "_";
	public static final String I_TIN_SMS_ID = "1";
	public static final String VERSION = "1";
	/*
	 * secrets
	 */
	public static final byte[] DEFAULT_OBFUSCATION_SECRET_KEY = "<obfuscation-secret-key>".getBytes();
	//attributi
	private String suPoid = "";
	private String smsId = "";
	private AuthenticationType authType;
	private long lastPresenceTime = 0;
	//attributi di ausilio al calcolo
	private byte[] obfuscationSecretKey = null;
	private Obfuscator obfuscator = null;
	private Signer signer = null;

	public AuthenticationCookie()
	{
		// Builds an empty instance through the full constructor, then marks it invalid with
		// EMPTY_COOKIE; authType stays null here, and getPlainData dereferences it.
		this(null, null, null, null, null, 0, 0);
		notValidErrorCode = EMPTY_COOKIE;
		notValidReason = EMPTY_COOKIE_MSG;
		isValid = false;
	}

	/**
	 * Costruttore di comodo
	 * 
	 * @param cookie
	 */
	public AuthenticationCookie(Cookie cookie)
	{
		// The value is parsed first and the name checked after, so a wrong or missing name
		// replaces whatever result parsing produced with INVALID_NAME; a null cookie throws
		// NullPointerException at getValue.
		this(cookie.getValue());
		if (cookie.getName() == null || ! cookie.getName().equals(COOKIE_NAME))
		{
			notValidErrorCode = INVALID_NAME;
			notValidReason = INVALID_NAME_MSG;
			isValid = false;
			
			logWriter.debug("Invalid it.tin.idema.cookie: " + INVALID_NAME_MSG + " (" + INVALID_NAME + ").");
			
			return;
		}
	}

	/**
	 * Costruttore
	 *
	 */
	public AuthenticationCookie(String httpCookieValue)
	{
		super();
		init();
		this.httpCookieValue = httpCookieValue;
		parseData();
	}

	public static String generateSessionId(String cookieSessionIdPrefix)
	{
		// A java.rmi.server.UID is unique on the host that generates it; the prefix is put in
		// front unchanged, e.g. "idema_" followed by the UID text.
		String uid = new UID().toString();

		uid = cookieSessionIdPrefix + uid;
		return uid;
	}
	/**
	 * Costruttore di comodo
	 *
	 */
	public AuthenticationCookie(String suPoid, String smsId)
	{
		// Uses version "1.0", explicit authentication and a fresh "idema_" session id, and sets
		// both refresh and presence times to now in epoch seconds.
		this("1.0", suPoid, smsId, AuthenticationType.EXPLICIT_AUTH_TYPE,
			generateSessionId("idema_"),
			System.currentTimeMillis()/1000, System.currentTimeMillis()/1000);
	}

	public AuthenticationCookie(String suPoid, String smsId, String sessionId)
	{
		this("1.0", suPoid, smsId, AuthenticationType.EXPLICIT_AUTH_TYPE,
			sessionId,
			System.currentTimeMillis()/1000, System.currentTimeMillis()/1000);
	}
	/**
	 * Costruttore
	 *
	 */
	public AuthenticationCookie(String version, String suPoid, String smsId,
        AuthenticationType authType, String sessionId, long lastRefreshTime, long lastPresenceTime)
  {
		// Each text setter escapes its argument, and the instance is marked valid without checking
		// any argument.
		super();
		init();
		setVersion(version);
		setSuPoid(suPoid);
		setSmsId(smsId);
		setAuthType(authType);
		setSessionId(sessionId);
		setLastRefreshTime(lastRefreshTime);
		setLastPresenceTime(lastPresenceTime);
		isValid = true;
	}

	public String getSuPoid()
	{
		return Escaper.unescape(suPoid);
	}

	public void setSuPoid(String suPoid)
	{
		this.suPoid = Escaper.escape(suPoid);
	}

	public String getSmsId()
	{
		return Escaper.unescape(smsId);
	}

	public void setSmsId(String smsId)
	{
		this.smsId = Escaper.escape(smsId);
	}

	public AuthenticationType getAuthType()
	{
		return authType;
	}

	public void setAuthType(AuthenticationType authType)
	{
		this.authType = authType;
	}

	public long getLastPresenceTime()
	{
		return lastPresenceTime;
	}

	public void setLastPresenceTime(long lastPresenceTime)
	{
		this.lastPresenceTime = lastPresenceTime;
	}

	public Cookie getCookie(String domain)
	{
		return getCookie(domain, getEncodedData());
	}

	public static Cookie getInvalidCookie(String domain)
	{
		// Parsing the "_" value back gives INVALIDATED_COOKIE, and
		// CookieAuthUtils.isValidCookieVal rejects it.
		return getCookie(domain, INVALID_COOKIE_VALUE);
	}

	public static Cookie getCookie(String domain, String value)
	{
		Cookie cookie = new Cookie(COOKIE_NAME, value);
		// A null or empty domain leaves the domain unset; otherwise a leading dot is added, so
		// "example.com" becomes ".example.com". Path "/" makes the cookie apply to every path.
		if (domain != null && !domain.equals(""))
		{
			cookie.setDomain("." + domain);
		}
		cookie.setPath("/");
		return cookie;
	}

	public String getCookieValue()
	{
		return getEncodedData();
	}

	public String toString()
	{
		// Appends the stored escaped forms of suPoid and smsId rather than the unescaped getter
		// values, then closes the brace the base left open.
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

	/*
	 * ============================================================
	 *                               ***** M E T H O D S *****
	 * ============================================================
	 */
	/**
	 * Instanzia gli oggetti ausiliari
	 */
	private void init()
	{
		//carico i parametri
		obfuscationSecretKey = "<secret-key>".getBytes();
		signatureSecretKey = "<secret-key>".getBytes();
		//isntanzio gli oggetti
		obfuscator = new Obfuscator(obfuscationSecretKey);
		// Every encode and parse goes through these two objects, built from the keys set just
		// above on each construction.
		signer = new Signer(signatureSecretKey);
	}

	private String getEscapedSuPoid()
	{
		return suPoid;
	}

	private String getEscapedSmsId()
	{
		return smsId;
	}

	/**
	 * Ritorna i dati (Clear text) del cookie
	 *
	 * @return
	 */
	private String getPlainData()
	{
		// Writes the seven fields in the index order AAACookie defines, each followed by a colon,
		// the last one included. For example, version 1.0, suPoid u, smsId 5, explicit auth,
		// session s and both times 1000 give "1.0:u:5:2:s:1000:1000:" when escaping leaves the
		// text unchanged. authType must be set, since its id is read here.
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

	/**
	 * Ritorna i dati del cookie offuscati ma non necessariamente codificati
	 *
	 * @return
	 */
	private byte[] getObfuscatedData()
	{
		// String.getBytes uses the platform default charset, the same one new String uses when
		// parseData turns the bytes back into text.
		return obfuscator.obfuscate(getPlainData().getBytes());
	}

	/**
	 * Ritorna i dati del cookie, comprensivi della firma ma non ancora codificati
	 *
	 * @return
	 */
	private byte[] getSignedData()
	{
		return signer.sign(getObfuscatedData());
	}

	/**
	 * Ritorna la firma dei dati del cookie
	 *
	 * @return
	 */
	private byte[] getSignature()
	{
		return signer.getSignature(getObfuscatedData());
	}

	/**
	 * Ritorna i dati codificati (plain format) del cookie
	 *
	 * @return
	 */
	private String getEncodedData()
	{
		// Each call rebuilds the whole chain from the current fields.
		return Encoder.encode(getSignedData(), "exadecimal");
	}

	/**
	 * Effettua il parsing del cookie
	 */
	private void parseData()
	{
		/*
		 * Esclusione dei casi particolari inizio
		 */
		if (httpCookieValue == null || httpCookieValue.equals("")
        || httpCookieValue.equals(INVALID_COOKIE_VALUE))
		{
			// Null, empty and "_" values skip decoding; "_" gets the more specific
			// INVALIDATED_COOKIE code below, the others EMPTY_COOKIE.
			notValidErrorCode = EMPTY_COOKIE;
			notValidReason = EMPTY_COOKIE_MSG;
			isValid = false;
			if (INVALID_COOKIE_VALUE.equals(httpCookieValue))
			{
				notValidErrorCode = INVALIDATED_COOKIE;
				notValidReason = INVALIDATED_COOKIE_MSG;
				isValid = false;
			}
			return;
		}
		/*
		 *  Esclusione dei casi particolari fine
		 */
		byte[] decoded = null;
		try
		{
			// A value the Encoder cannot decode throws IllegalArgumentException, which ends
			// parsing with DECODE_ERROR.
			decoded = Encoder.decode(httpCookieValue, "exadecimal");
		}	catch (IllegalArgumentException ex)
		{
			notValidErrorCode = DECODE_ERROR;
			notValidReason = DECODE_ERROR_MSG;
			isValid = false;
			logWriter.debug("Invalid it.tin.idema.cookie: " + DECODE_ERROR_MSG + " (" + DECODE_ERROR + ").");
			return;
		}
		// The only step that can set isValid to true while parsing; every later step can only
		// clear it.
		isValid = signer.isSignatureValid(decoded);
		if (! isValid)
		{
			notValidErrorCode = INVALID_SIGNATURE;
			notValidReason = INVALID_SIGNATURE_MSG;
			isValid = false;
			logWriter.debug("Invalid it.tin.idema.cookie: " + INVALID_SIGNATURE_MSG + " (" + INVALID_SIGNATURE + ").");

			return;
		}
		byte[] unsigned = signer.removeSignature(decoded);
		String deobfuscated = new String(obfuscator.deObfuscate(unsigned));
    String[] cookieFields = getCookieFields(deobfuscated);
		// Exactly seven fields are required; any other count ends parsing with
		// INVALID_COOKIE_FORMAT.
		if (cookieFields.length != AUTHENTICATION_COOKIE_NUMBER_OF_FIELDS)
		{
			notValidErrorCode = INVALID_COOKIE_FORMAT;
			notValidReason = INVALID_COOKIE_FORMAT_MSG;
			isValid = false;
			logWriter.debug("Invalid it.tin.idema.cookie: " + INVALID_COOKIE_FORMAT_MSG + " (" + INVALID_COOKIE_FORMAT + ").");
			return;
		}
		// Fields are assigned directly rather than through the setters because they are already in
		// the escaped form getPlainData wrote.
		version = cookieFields[AUTHENTICATION_COOKIE_VERSION_INDEX];
		suPoid = cookieFields[AUTHENTICATION_COOKIE_SU_POID_INDEX];
		smsId = cookieFields[AUTHENTICATION_COOKIE_SMS_ID_INDEX];
		// From here on a failure does not return: the remaining fields are still read and the code
		// of the last failing step stays, so a bad auth type together with a bad presence time
		// leaves INVALID_PRESENCE_TIME.
		try
		{
			setAuthType(AuthenticationType.getAuthenticationTypeFromId(cookieFields[AUTHENTICATION_COOKIE_AUTH_TYPE_INDEX]));
		} catch (IllegalArgumentException ex)
		{
			notValidErrorCode = INVALID_AUTH_TYPE;
			notValidReason = INVALID_AUTH_TYPE_MSG;
			isValid = false;
			logWriter.debug("Invalid it.tin.idema.cookie: " + INVALID_AUTH_TYPE_MSG + " (" + INVALID_AUTH_TYPE + ").");
		}
		sessionId = cookieFields[AUTHENTICATION_COOKIE_SESSION_ID_INDEX];
		String refreshTimeString = cookieFields[AUTHENTICATION_COOKIE_REFRESH_TIME_INDEX];
		String presenceTimeString = cookieFields[AUTHENTICATION_COOKIE_PRESENCE_TIME_INDEX];
		try
		{
			// Times are epoch seconds as getPlainData wrote them; a non-numeric field leaves the
			// value at its initial 0.
			lastRefreshTime = Long.parseLong(refreshTimeString);
		} catch (Exception ex)
		{
			notValidErrorCode = INVALID_REFRESH_TIME;
			notValidReason = INVALID_REFRESH_TIME_MSG;
			isValid = false;
			logWriter.debug("Invalid it.tin.idema.cookie: " + INVALID_REFRESH_TIME_MSG + " (" + INVALID_REFRESH_TIME + ").");
		}
		try
		{
			lastPresenceTime = Long.parseLong(presenceTimeString);
		} catch (Exception ex)
		{
			notValidErrorCode = INVALID_PRESENCE_TIME;
			notValidReason = INVALID_PRESENCE_TIME_MSG;
			isValid = false;
			logWriter.debug("Invalid it.tin.idema.cookie: " + INVALID_PRESENCE_TIME_MSG + " (" + INVALID_PRESENCE_TIME + ").");
		}
	}

	/**
	 * Just for debug
	 *
	 * @param args
	 */
	public static void main(String[] args)
	{
		// Debug round trip: encodes a cookie, prints its value, then parses that value back and
		// prints the result.
		long now = System.currentTimeMillis()/1000;
		AuthenticationCookie aa = new AuthenticationCookie("1.0", "user@mail.example", "5",
			AuthenticationType.EXPLICIT_AUTH_TYPE, "sessione-123456778", now, now);
		System.out.println(aa.getCookieValue());

		aa = new AuthenticationCookie(aa.getCookieValue());
		System.out.println(" " + aa.toString());
	}
}
