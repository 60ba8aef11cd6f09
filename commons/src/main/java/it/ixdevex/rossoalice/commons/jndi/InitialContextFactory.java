package it.ixdevex.rossoalice.commons.jndi;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.Context;
import javax.naming.InitialContext;

/**
 * JNDI Initial Context Factory: implements a Singleton to get InitialContext Objects
 * @see Context 
 * @see InitialContext
 */
public class InitialContextFactory {
	// log object
	private static final Logger log = Logger.getLogger("rossoalice.commons.jndi");

	// singleton
	private static volatile InitialContextFactory singleton = null;
	
	/**
	 * DCL Singleton pattern implementation
	 * 
	 * @return instance
	 */
	public static InitialContextFactory getInstance() {
		// The volatile field makes double-checked locking publish a fully built instance, and the
		// second check inside the lock stops two racing threads from creating two.
		if (singleton == null) {
			synchronized(InitialContextFactory.class) {
				if (singleton == null) {
					singleton = new InitialContextFactory();
				}
			}
		}
		return singleton;
	}
	
	protected InitialContextFactory() {
	}
	
	/**
	 * get the <code>Context</code> Object
	 * 
	 * @return Context: return the InitialContext object or <code>null</code> if not available
	 */
	public Context getInitialContext() {
		// Any failure to build the context is logged and swallowed, so callers must handle a null
		// result.
		Context ctx = null;
		try {
			ctx = new InitialContext();
		} catch (Exception e) {
			if (log.isLoggable(Level.SEVERE)) {
				log.log(Level.SEVERE, e.toString(), e);
			}
		}
		return ctx;
	}

	@Override
	public String toString() {
		return this.getClass().getSimpleName();
	}
}
