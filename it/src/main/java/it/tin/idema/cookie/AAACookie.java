/*
 * Shared base for the colon-separated cookie formats. It holds the fields every cookie carries
 * (version, session id, last refresh time in seconds) plus the validity flag, error code and
 * reason that parsing subclasses fill in. Text fields are kept in escaped form: public getters
 * unescape them, while the protected getEscaped methods hand the stored form to subclasses that
 * build the cookie text. One regular expression, compiled once, splits decoded values, and the
 * nested AuthenticationType maps the auth-type field's id to one of three fixed instances.
 */
package it.tin.idema.cookie;

import org.apache.log4j.Logger;
import org.apache.regexp.RE;
import org.apache.regexp.RESyntaxException;

public class AAACookie
{
	public static final String FIELD_SEPARATOR = ":";
	private static final String FIELD_SEPARATOR_MATCHER = FIELD_SEPARATOR;

	public static final byte[] DEFAULT_SIGNATURE_SECRET_KEY = "<signature-secret-key>".getBytes();

	/**
	 * Field counts and positions inside the decoded value; the index constants must match the
	 * order in which a subclass writes its fields, as AuthenticationCookie writes its seven in the
	 * 0..6 order below.
	 */
	public static final int AUTHENTICATION_COOKIE_NUMBER_OF_FIELDS = 7;
	
	public static final int AUTHENTICATION_COOKIE_VERSION_INDEX = 0;
	public static final int AUTHENTICATION_COOKIE_SU_POID_INDEX = 1;
	public static final int AUTHENTICATION_COOKIE_SMS_ID_INDEX = 2;
	public static final int AUTHENTICATION_COOKIE_AUTH_TYPE_INDEX = 3;
	public static final int AUTHENTICATION_COOKIE_SESSION_ID_INDEX = 4;
	public static final int AUTHENTICATION_COOKIE_REFRESH_TIME_INDEX = 5;
	public static final int AUTHENTICATION_COOKIE_PRESENCE_TIME_INDEX = 6;

	public static final int AUTHORIZATION_COOKIE_NUMBER_OF_FIELDS = 6;

	public static final int AUTHORIZATION_COOKIE_VERSION_INDEX = 0;
	public static final int AUTHORIZATION_COOKIE_SESSION_ID_INDEX = 1;
	public static final int AUTHORIZATION_COOKIE_SERVICE_TYPE_INDEX = 2;
	public static final int AUTHORIZATION_COOKIE_COS_INDEX = 3;
	public static final int AUTHORIZATION_COOKIE_SERVICE_ATTRIBUTES_INDEX = 4;
	public static final int AUTHORIZATION_COOKIE_REFRESH_TIME_INDEX = 5;

	public static final int SERVICE_COOKIE_NUMBER_OF_MANDATORY_FIELDS = 4;

	public static final int SERVICE_COOKIE_VERSION_INDEX = 0;
	public static final int SERVICE_COOKIE_SESSION_ID_INDEX = 1;
	public static final int SERVICE_COOKIE_SERVICE_TYPE_INDEX = 2;
	public static final int SERVICE_COOKIE_REFRESH_TIME_INDEX = 3;

	/**
	 * Codes stored in notValidErrorCode, each paired with the *_MSG string of the same name below;
	 * AuthenticationCookie keeps the code of the last step that failed.
	 */
	public static final int NOT_INITIALIZED = 0;
	public static final int INVALID_NAME = 100;
	public static final int EMPTY_COOKIE = 200;
	public static final int DECODE_ERROR = 300;
	public static final int INVALID_SIGNATURE = 400;
	public static final int INVALID_COOKIE_FORMAT = 500;
	public static final int INVALID_AUTH_TYPE = 600;
	public static final int INVALID_REFRESH_TIME = 700;
	public static final int INVALID_PRESENCE_TIME = 800;
	public static final int INVALIDATED_COOKIE = 900;

	public static final String NOT_INITIALIZED_MSG = "Not initialized";
	public static final String INVALID_NAME_MSG = "Invalid name";
	public static final String EMPTY_COOKIE_MSG = "";
	public static final String DECODE_ERROR_MSG = "";
	public static final String INVALID_SIGNATURE_MSG = "";
	public static final String INVALID_COOKIE_FORMAT_MSG = "";
	public static final String INVALID_AUTH_TYPE_MSG = "";
	public static final String INVALID_REFRESH_TIME_MSG = "";
	public static final String INVALID_PRESENCE_TIME_MSG = "";
	public static final String INVALIDATED_COOKIE_MSG = "Invalidated Cookie";

	private static Logger logWriter = Logger.getLogger(AAACookie.class.getName());
	/**
	 * Compiled once in the static block and shared by every call to getCookieFields; it stays null
	 * if compilation throws, and the error is only logged.
	 */
	private static RE splitter = null;

	static
	{
		try
		{
			splitter = new RE(FIELD_SEPARATOR_MATCHER);
		}
		catch (RESyntaxException ex)
		{
			logWriter.error("Regular expression syntax error: ", ex);
		}
	}
	
	/**
	 * Lifetime in seconds, 30*60 = 1800, the same unit lastRefreshTime is stored in.
	 */
	private static final long COOKIE_VALIDITY_TIME_DEFAULT = 30*60;

	protected String version = "";
	protected String sessionId = "";
	protected long lastRefreshTime = 0;

	/**
	 * Every instance starts invalid with NOT_INITIALIZED; subclass constructors overwrite these
	 * three fields together.
	 */
	protected boolean isValid = false;
	protected int notValidErrorCode = NOT_INITIALIZED;
	protected String notValidReason = NOT_INITIALIZED_MSG;
	
	/**
	 * Raw value received in the HTTP cookie and the key for the subclass's Signer; subclasses set
	 * both.
	 */
	protected String httpCookieValue = null;
	protected byte[] signatureSecretKey = null;

	public String getVersion()
	{
		return Escaper.unescape(version);
	}

	public void setVersion(String version)
	{
		this.version = Escaper.escape(version);
	}

	public String getSessionId()
	{
		return Escaper.unescape(sessionId);
	}

	public void setSessionId(String sessionId)
	{
		this.sessionId = Escaper.escape(sessionId);
	}

	public long getLastRefreshTime()
	{
		return lastRefreshTime;
	}

	public void setLastRefreshTime(long lastRefreshTime)
	{
		this.lastRefreshTime = lastRefreshTime;
	}

	public boolean isValid()
	{
		return isValid;
	}

	public boolean isExpired()
	{
		long expirationTime = COOKIE_VALIDITY_TIME_DEFAULT;

		long currentTime = System.currentTimeMillis()/1000;

		// The absolute difference means a refresh time more than 1800 s in the future also counts
		// as expired. For example, refresh 1000 and now 2801 give 1801 > 1800, so the cookie has
		// expired, while now 2800 is still valid.
		if (Math.abs(currentTime - getLastRefreshTime()) > expirationTime)
		{
			logWriter.debug("Cookie expired");

			return true;
		}

		return false;
	}

	/**
	 * Leaves the brace open; AuthenticationCookie.toString appends its own fields and the closing
	 * brace.
	 */
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		buf.append("{ version = ");
		buf.append(getVersion());
		buf.append("; sessionId = ");
		buf.append(getSessionId());
		buf.append("; lastRefreshTime = ");
		buf.append(getLastRefreshTime());
		buf.append("; isValid = ");
		buf.append(isValid());

		// Error code and reason are shown only for invalid cookies.
		if (!isValid)
		{
			buf.append(" [");
			buf.append(getNotValidErrorCode());
			buf.append(", ");
			buf.append(getNotValidReason());
			buf.append("];");
		}

		return buf.toString();
	}

	public String getNotValidReason()
	{
		return notValidReason;
	}

	public int getNotValidErrorCode()
	{
		return notValidErrorCode;
	}

	protected String getEscapedVersion()
	{
		return version;
	}

	protected String getEscapedSessionId()
	{
		return sessionId;
	}

	/**
	 * Synchronized on the class because the single shared RE instance serves every split. Null or
	 * empty input returns a zero-length array, which then fails any field-count check.
	 */
	protected static synchronized String[] getCookieFields(String value)
	{
		if (value == null || value.equals(""))
		{
			logWriter.warn("Aptenting to parse a it.tin.idema.cookie with an empty value");

			return new String[0];
		}

		return splitter.split(value);
	}

	/**
	 * Fixed set of three instances behind a private constructor, so instances can be compared by
	 * reference; the id is the text stored in the cookie's auth-type field.
	 */
	public static class AuthenticationType
	{
		private static final String IMPLICIT_AUTH_TYPE_ID = "1";
		private static final String EXPLICIT_AUTH_TYPE_ID = "2";
		private static final String ANONYMOUS_AUTH_TYPE_ID = "3";

		public static final AuthenticationType IMPLICIT_AUTH_TYPE = new AuthenticationType(IMPLICIT_AUTH_TYPE_ID);
		public static final AuthenticationType EXPLICIT_AUTH_TYPE = new AuthenticationType(EXPLICIT_AUTH_TYPE_ID);
		public static final AuthenticationType ANONYMOUS_AUTH_TYPE = new AuthenticationType(ANONYMOUS_AUTH_TYPE_ID);

		private String id;

		private AuthenticationType(String id)
		{
			this.id = id;
		}

		public String getId()
		{
			return id;
		}

		/**
		 * Null, empty or unknown ids throw IllegalArgumentException, which
		 * AuthenticationCookie.parseData turns into INVALID_AUTH_TYPE; for example "2" returns
		 * EXPLICIT_AUTH_TYPE and "4" throws.
		 */
		public static AuthenticationType getAuthenticationTypeFromId(String id)
		{
			if (id == null || id.equals(""))
			{
				throw new IllegalArgumentException("Invalid authentication type id " + id);
			}

			if (id.equals(IMPLICIT_AUTH_TYPE_ID))
			{
				return IMPLICIT_AUTH_TYPE;
			}
			else if (id.equals(EXPLICIT_AUTH_TYPE_ID))
			{
				return EXPLICIT_AUTH_TYPE;
			}
			else if (id.equals(ANONYMOUS_AUTH_TYPE_ID))
			{
				return ANONYMOUS_AUTH_TYPE;
			}
			else
			{
				throw new IllegalArgumentException("Invalid authentication type id " + id);	    
			}
		}

		/**
		 * Returns the constant's name for each of the three ids the private constructor is ever
		 * given.
		 */
		public String toString()
		{
			StringBuffer buf = new StringBuffer();
			if (id.equals(IMPLICIT_AUTH_TYPE_ID))
			{
				buf.append("IMPLICIT_AUTH_TYPE_ID");
			}
			else if (id.equals(EXPLICIT_AUTH_TYPE_ID))
			{
				buf.append("EXPLICIT_AUTH_TYPE_ID");
			}
			else if (id.equals(ANONYMOUS_AUTH_TYPE_ID))
			{
				buf.append("ANONYMOUS_AUTH_TYPE_ID");
			}

			return buf.toString();
		}
	}
}
