package it.ixdevex.rossoalice.aa.cookies.paaa;

import java.util.Hashtable;

import org.apache.log4j.Logger;
import org.apache.regexp.RE;
import org.apache.regexp.RESyntaxException;

public class Escaper {
	/**
	 * Log writer
	 */
	private static Logger logWriter = Logger.getLogger(Escaper.class.getName());
	/**
	 * Reserved characters matcher
	 */
	private static final String RESERVED_CHARS_MATCHERS[] = { "\\\\",";",":","=" };
	/**
	 * Escaped reserved characters
	 */
	private static final String ESCAPED_RESERVED_CHARS[] = { "\\a","\\b","\\c","\\d" };
	/**
	 * Reversed escaped reserved characters matchers
	 */
	private static final String ESCAPED_RESERVED_CHARS_MATCHERS[] ={"\\\\d","\\\\c","\\\\b","\\\\a"};
	/**
	 * Reversed reserved characters
	 */
	private static final String RESERVED_CHARS[]={"=",":",";","\\"} ;
	/**
	 * Escaped characters list
	 */
	private static Hashtable escaperList = null;
	/**
	 * Unescaped characters list
	 */
	private static Hashtable unescaperList=null;

	/**
	 * This method replaces the reserved characters with their escape sequences
	 * @param value
	 * @return a string containing the escaped value
	 */
	public static String escape(String value) {
		String returnString = value;
		RE re = null;
		if (value==null)
			return null;
		if (value.equals(""))
			return "";
		for (int i=0;i<RESERVED_CHARS_MATCHERS.length;i++){
			try {
				re = new RE(RESERVED_CHARS_MATCHERS[i]);
				returnString = re.subst(returnString, ESCAPED_RESERVED_CHARS[i]);
			} catch (RESyntaxException ex) {
				logWriter.fatal("Regular expression syntax error: ", ex);
				return null;
			} finally{
				re = null;
			}
		}
		return returnString;
	}

	/**
	 * This method replaces the escape sequences in the escaped value with the reserved characters. 
	 * @param value
	 * @return a string containing the unescaped value
	 */
	public static String unescape(String value) {
		String returnString = value;
		RE re = null;
		if (value==null)
			return null;
		if (value.equals(""))
			return "";
		for (int i=0;i<ESCAPED_RESERVED_CHARS_MATCHERS.length;i++){
			try {
				re = new RE(ESCAPED_RESERVED_CHARS_MATCHERS[i]);
				returnString = re.subst(returnString, RESERVED_CHARS[i]);
			} catch (RESyntaxException ex) {
				logWriter.fatal("Regular expression syntax error: ", ex);
				return null;
			} finally{
				re = null;
			}
		}
		return returnString;
	}

}
