/*
 * Holds string constants for paired markup tags: each name ending in _O is an opening tag, and the
 * matching name ending in _C is the closing tag with the same element name. The class exposes only
 * static final fields and cannot be instantiated, so callers use the constants through the class
 * name.
 */
package it.ixdevex.rossoalice.aa.cookies.constants;

public final class CookiesTags{

	private CookiesTags() {
		super();
	}

	/**
	 * Lower-case three-letter element names; each opening constant is paired with a closing
	 * constant on the next line, so adding a tag means adding both.
	 */
	public static final String ALC_O ="<alc>"; 
	public static final String ALC_C = "</alc>";
	public static final String ALL_O = "<all>";
	public static final String ALL_C = "</all>";
	public static final String AOA_O ="<aoa>";
	public static final String AOA_C ="</aoa>";	
	public static final String APC_O = "<apc>"; 
	public static final String APC_C = "</apc>";
	public static final String CNT_O = "<cnt>";
	public static final String CNT_C = "</cnt>";
	/**
	 * COUNTER uses a full word rather than three letters but follows the same _O/_C pairing.
	 */
	public static final String COUNTER_O = "<counter>";
	public static final String COUNTER_C = "</counter>";

	public static final String DRM_O = "<drm>";
	public static final String DRM_C = "</drm>";
	public static final String DTM_O = "<dtm>";
	public static final String DTM_C = "</dtm>";
	public static final String ITM_O = "<itm>";
	public static final String ITM_C = "</itm>";
	public static final String LCD_O = "<lcd>";
	public static final String LCD_C = "</lcd>";
	public static final String LINE_O = "<line>";
	public static final String LINE_C = "</line>";
	public static final String LTP_O = "<ltp>";
	public static final String LTP_C = "</ltp>";
	public static final String MTC_O = "<mtc>";
	public static final String MTC_C = "</mtc>";
	public static final String NCK_O = "<nck>";
	public static final String NCK_C = "</nck>";
	public static final String PCT_O = "<pct>";
	public static final String PCT_C = "</pct>";
	public static final String PIN_O = "<pin>";
	public static final String PIN_C = "</pin>";
	public static final String RCH_O = "<rch>";
	public static final String RCH_C = "</rch>";
	public static final String REL_O = "<rel>";
	public static final String REL_C = "</rel>";
	public static final String RES_O = "<res>";
	public static final String RES_C = "</res>";
	public static final String RIP_O = "<rip>";
	public static final String RIP_C = "</rip>";
	public static final String RLU_O = "<rlu>";
	public static final String RLU_C = "</rlu>";
	public static final String SEC_O = "<sec>";
	public static final String SEC_C = "</sec>";
	public static final String SPD_O = "<spd>";
	public static final String SPD_C = "</spd>";
	public static final String TOK_O = "<tok>";
	public static final String TOK_C = "</tok>";
	public static final String TTL_O = "<ttl>";
	public static final String TTL_C = "</ttl>";
	public static final String UTP_O = "<utp>";
	public static final String UTP_C = "</utp>";
	/**
	 * AUTHEN, AUTHOR and AUTHEN_2 use longer element names; the hyphen in authen-2 appears only in
	 * the tag string, since a Java identifier cannot contain one.
	 */
	public static final String AUTHEN_O = "<authen>";
	public static final String AUTHEN_C = "</authen>";
	public static final String AUTHOR_O = "<author>";
	public static final String AUTHOR_C = "</author>";
	public static final String AUTHEN_2_O = "<authen-2>";
	public static final String AUTHEN_2_C = "</authen-2>";
	/**
	 * Constants with the S_ prefix use mixed-case element names, such as SessionID and TimeStamp,
	 * and any code that compares or searches for them must match that exact case.
	 */
	public static final String S_COOKIE_O = "<cookie>";
	public static final String S_COOKIE_C = "</cookie>";
	/**
	 * S_RIP tags use the element name IPAddress, so S_RIP_O and RIP_O are different strings
	 * despite their similar constant names.
	 */
	public static final String S_RIP_O = "<IPAddress>";
	public static final String S_RIP_C = "</IPAddress>";
	public static final String S_SPC_O = "<SunrisePassPortCode>";
	public static final String S_SPC_C = "</SunrisePassPortCode>";
	public static final String S_CB_O = "<CB>";
	public static final String S_CB_C = "</CB>";
	public static final String S_CRC_O = "<CRC>";
	public static final String S_CRC_C = "</CRC>";
	public static final String S_SESSION_ID_O = "<SessionID>";
	public static final String S_SESSION_ID_C = "</SessionID>";
	public static final String S_TIMESTAMP_O = "<TimeStamp>";
	public static final String S_TIMESTAMP_C = "</TimeStamp>";
	public static final String S_VERSION_O = "<Version>";
	public static final String S_VERSION_C = "</Version>";	
}
