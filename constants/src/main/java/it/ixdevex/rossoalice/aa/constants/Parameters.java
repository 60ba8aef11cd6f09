/*
 * Names of HTTP request parameters and internal keys, shared as string constants. Short names such
 * as usr or aa-ipa name request parameters; dotted names under one common prefix serve as internal
 * keys, and some pair with a request name, as rchid with REFCHNID.
 */
package it.ixdevex.rossoalice.aa.constants;

public final class Parameters {
	/*
	 * Nome parametri nelle richieste Http
	 */
	public static final String CNTID_PRM = "cntid";
	/**
	 * A second, longer name for the container id beside cntid.
	 */
	public static final String CNTID_T_PRM = "containerId";
	public static final String LICENSESERVER_ID_PRM = "lcsid";
	public static final String TOKEN_PRM = "tok";	
	public static final String ATP_PRM = "aa-atp";
	public static final String CTX_PRM = "ctx";
	public static final String PMU_PRM = "pmu";
	public static final String CRP_PRM = "aa-crp";

	public static final String APC_PRM = "aa-apc";
	public static final String SPC_PRM = "aa-spc";

	public static final String LAF_PRM = "laf";
	
	/**
	 * Holds the same value usr as USERNAME_PRM below, so both constants name one parameter.
	 */
	public static final String USR_PRM = "usr";
	public static final String USR_NICK_PRM = "nck";
	public static final String PASSWORD_PRM = "pwd";
	public static final String PWD_NICK_PRM = "pwd2";
	public static final String PGT_PRM = "pgt";
	public static final String STATUS_PRM = "cartellone";
	public static final String DTM_PRM = "aa-dtm";
	public static final String IPA_PRM = "aa-ipa";
	public static final String TOT_NUMBER_KEYID_PRM = "aa-tki";
	public static final String ALREADY_LICENSED_PRM = "aa-lic";
	public static final String SNRSTYPE_PRM = "aa-stp";
	public static final String BID_PRM = "aa-bid";
	/*
	 * Nome parametri interni
	 */
	public static final String USERNAME_PRM = "usr";
	public static final String CLI_PRM = "aa-cli";

	/**
	 * Dotted names all share one prefix, so none can equal a short request name.
	 */
	public static final String AUTHEN_REQ = "it.ixdevex.rossoalice.aa.authenreq";
	public static final String AUTH_REQ = "it.ixdevex.rossoalice.aa.authreq";
	public static final String AUTHOR_REQ = "it.ixdevex.rossoalice.aa.authorreq";
	public static final String AUTH_RES = "it.ixdevex.rossoalice.aa.authres";

	public static final String APC = "it.ixdevex.rossoalice.aa.interfaces.apc";

	/**
	 * Each request name here has a dotted counterpart below: rchid to REFCHNID, finalurlok to
	 * FINURLOK, finalurlko to FINURLKO.
	 */
	public static final String REFCHNID_PRM = "rchid";
	public static final String FINURLOK_PRM = "finalurlok";
	public static final String FINURLKO_PRM = "finalurlko";
	public static final String REFCHNID = "it.ixdevex.rossoalice.aa.chnid";
	public static final String FINURLOK = "it.ixdevex.rossoalice.aa.finalurlok";
	public static final String FINURLKO = "it.ixdevex.rossoalice.aa.finalurlko";
	
	public static final String USERNAME = "it.ixdevex.rossoalice.aa.username";
	public static final String LAT = "it.ixdevex.rossoalice.aa.lastaccesstm";
	

	
	/**
	 * Private constructor leaves only the static constants usable.
	 */
	private Parameters(){		
	}	
}
