/*
 * Escapes and unescapes four characters (backslash, semicolon, colon and equals) with
 * org.apache.regexp substitutions, turning each into a backslash plus a letter from a to d and
 * back again. Both static methods apply their substitutions in a fixed order over index-aligned
 * constant tables. A regex syntax error is logged and makes the method return null.
 */
package it.tin.idema.cookie;

import java.util.Hashtable;

import org.apache.log4j.Logger;
import org.apache.regexp.RE;
import org.apache.regexp.RESyntaxException;

/**
 * Escaping e unescaping dei caratteri riservati
 * 
 */
public class Escaper {

	private static Logger logWriter = Logger.getLogger( Escaper.class.getName() );
	
	/**
	 * Regular expression matchers
	 */
	private static final String[] RESERVED_CHARS_MATCHERS = { "\\\\" , ";", ":" , "=" };
	/**
	 * Index-aligned with RESERVED_CHARS_MATCHERS: a backslash becomes \a, a semicolon \b, a colon
	 * \c and an equals sign \d.
	 */
	private static final String[] ESCAPED_RESERVED_CHARS = { "\\a" , "\\b" , "\\c"  , "\\d" };
	/**
	 * The order is reversed and index-aligned with RESERVED_CHARS, so \a is turned back into a
	 * backslash last and the backslashes it restores cannot form a new sequence.
	 */
	private static final String[] ESCAPED_RESERVED_CHARS_MATCHERS = { "\\\\d" , "\\\\c"  , "\\\\b" , "\\\\a" };
	private static final String[] RESERVED_CHARS = { "=" , ":"  , ";" , "\\" };

	private static Hashtable escaperList = null;
	private static Hashtable unescaperList = null;


	public static String escape( String value )
	{
		if( value == null ) {
			return null;
		}
		
		if( value.equals( "" ) ) {
			return ""; 
		}
		RE re = null;

		// The backslash is replaced first, so the backslashes added by later steps are not escaped
		// again; for example, "a=b;c" becomes "a\db\bc".
		for( int i = 0; i < Escaper.RESERVED_CHARS_MATCHERS.length; i++ ) {
			try {
				re = new RE( Escaper.RESERVED_CHARS_MATCHERS[ i ] );
				value = re.subst( value, Escaper.ESCAPED_RESERVED_CHARS[ i ] );
			} catch( RESyntaxException ex ) {
				logWriter.fatal("Regular expression syntax error: ", ex );
				return null;
			}
		}
		
		return value;
	}

	public static String unescape( String value )
	{
		if( value == null ) {
			return null;
		}
		
		if( value.equals( "" ) ) {
			return ""; 
		}
		RE re = null;
		
		for( int i = 0; i < Escaper.ESCAPED_RESERVED_CHARS_MATCHERS.length; i++ ) {
			try {
				re = new RE( Escaper.ESCAPED_RESERVED_CHARS_MATCHERS[ i ] );
				value = re.subst( value, Escaper.RESERVED_CHARS[ i ] );
			} catch( RESyntaxException ex ) {
				logWriter.fatal("Regular expression syntax error: ", ex );
				return null;
			}
		}
		
		return value;
	}

}
