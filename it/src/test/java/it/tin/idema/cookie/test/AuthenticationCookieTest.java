/*
 * Builds twenty AuthenticationCookie instances from fixed values and values taken from the clock,
 * and logs each creation at INFO through java.util.logging. The test makes no assertions, so it
 * fails only if the constructor throws.
 */
package it.tin.idema.cookie.test;

import it.tin.idema.cookie.AAACookie;
import it.tin.idema.cookie.AuthenticationCookie;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class  AuthenticationCookieTest {

	private static Logger log = Logger.getLogger( "aa.xmlcookie.sunrise" );

	@Before
	public void setUp() throws Exception {
	}

	@After
	public void tearDown() throws Exception {
	}

	@Test
	public final void testAuthenticationCookie() {

		AuthenticationCookie paaa = null;
		
		for( int i = 0; i < 20; i++ ) {

		String paaa_ver = "1";
		// Millisecond timestamps make the address and session id differ between runs, though
		// iterations within the same millisecond share them.
		String hash = System.currentTimeMillis() + "";

		String paaa_poi = 
				// fixed prefix followed by hash
				"user" + hash + "@mail.example";
		
		String paaa_sms = "5";
		
		AAACookie.AuthenticationType paaa_atp = AAACookie.AuthenticationType.EXPLICIT_AUTH_TYPE;

		String paaa_sid = System.currentTimeMillis() + "";

		long paaa_lrt = System.currentTimeMillis();
		
		
		long paaa_lpt = System.currentTimeMillis();
		
		
		paaa = new AuthenticationCookie(
				paaa_ver, 
				paaa_poi, 
				paaa_sms, 
				paaa_atp, 
				paaa_sid, 
				paaa_lrt, 
				paaa_lpt );

		// Checking the level first skips the String.format call when INFO is disabled.
		if( log.isLoggable( Level.INFO ) ) {
			log.info( String.format( "cookie 'paaa' created" ) );
		}	
		}
		
	}

}
