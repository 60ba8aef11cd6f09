package it.ixdevex.rossoalice.commons.db;

import it.ixdevex.rossoalice.commons.jndi.InitialContextFactory;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.Context;
import javax.sql.DataSource;

public final class DataSourceConnection {

	private static DataSourceConnection singleton = null;
	private static final String SYSPROPERTY_KEY = "alice.datasource.name.suffix";
	private static final Logger log = Logger.getLogger("rossoalice.commons.db");

	private DataSourceConnection() {
		super();
	}

	/**
	 * Returns the singleton instance.
	 * @return
	 */
	public static synchronized DataSourceConnection getInstance() {
		if (singleton==null) {
			singleton = new DataSourceConnection();
		}
		return singleton;
	}

	/**
	 * Opens a DB connection.
	 * If the system property 'alice.datasource.name.suffix' is found, append its value to the {@code dsNameValue} 
	 * in order to come up with the 'datasource' name.
	 * For exemple: if dsNameValue=datasource-name and system property's value=-test-datasource,
	 * the 'datasource' name will be datasource-name-test-datasource.  
	 * In this way it's possible to work versus an 'external'/'particular' datasource connection
	 * compared to the default one.
	 * 
	 * @param dsNameValue
	 * the 'datasource' name to be used in order to perform the connection.
	 * @return
	 * a connection to the given dsaource
	 */
	public Connection getConnection(String dsNameValue) {
		Connection res = null;
		// A null or empty name throws, but lookup and connection failures are only logged and give
		// a null result.
		if (dsNameValue!=null && ! dsNameValue.equals("")) {
			long time = System.currentTimeMillis();
			String dsn = dsNameValue;
			// The suffix is read from the system property on every call, so setting or clearing it
			// changes the name used by later calls.
			if (getDataSourceNameSuffixPropertyValue() != null) {
				dsn = new StringBuilder(dsn).append(getDataSourceNameSuffixPropertyValue()).toString();
				if (log.isLoggable(Level.INFO)) {
					log.info(String.format("DataSource name %s [sys property %s setted]", dsn, getDataSourceNameSuffixPropertyKey()));
				}
				if (log.isLoggable(Level.FINEST)) {
					log.finest(String.format("DataSource name suffix: %s", getDataSourceNameSuffixPropertyValue()));
				}
			} else {				
				if (log.isLoggable(Level.INFO)) {
					log.info(String.format("DataSource name %s [sys property %s not setted]", dsn, getDataSourceNameSuffixPropertyKey()));
				}
			}
			// The name, with its suffix, is resolved relative to java:comp/env, not from the root
			// context.
			DataSource ds = getDataSource(dsn);
			if (ds!=null) {
				try {
					res = ds.getConnection();
				} catch (SQLException e) {
					if (log.isLoggable(Level.SEVERE)) {
						log.log(Level.SEVERE, String.format("Error on getting connection from DataSource %s: no Connection found", dsn), e);
					}
				}
			}
			else {
				if (log.isLoggable(Level.SEVERE)) {
					log.severe(String.format("DataSource %s don't exist: no Connection found", dsn));
				}
			}
			// The elapsed time covers both lookup and connect and is logged even when no
			// connection was obtained.
			time = System.currentTimeMillis() - time;
			if (log.isLoggable(Level.INFO)) {
				log.info(String.format("Time for open connection from datasource %s: %d ms", dsn, time));
			}
		}
		else {
			throw new IllegalArgumentException("Broken preconditions: null or empty DataSource name");
		}
		
		// The connection is not closed here, so the caller owns it and must close it; it is null
		// on any failure.
		return res;
	}
	
	// ========================================
	// ========================================
	// Getters and setters
	
	public String getDataSourceNameSuffixPropertyKey() {
		return SYSPROPERTY_KEY;
	}
	
	public String getDataSourceNameSuffixPropertyValue() {
		return System.getProperty(SYSPROPERTY_KEY);
	}
	
	// ========================================
	// ========================================
	// Methods for Object

	public String toString(){
		return this.getClass().getSimpleName();
	}

	// ========================================
	// ========================================
	// Private methods

	/**
	 * Gets the proper JDBC DataSource, through JNDI InitialContext lookup.
	 * @param dsNameValue
	 * @return
	 */
	private DataSource getDataSource(String dsNameValue) {
		DataSource res = null;
		// Repeats the caller's check so the method keeps its own precondition if it is called from
		// elsewhere.
		if (dsNameValue!=null && ! dsNameValue.equals("")) {
			// Lookup del DataSource
			Context ctx = InitialContextFactory.getInstance().getInitialContext();
			if(ctx!=null) {
				try {
					Context env = (Context) ctx.lookup("java:comp/env");
					if (env!= null) {
						try {
							// If the bound object is not a DataSource the cast fails and is caught
							// below, leaving the result null.
							res = (DataSource) env.lookup(dsNameValue);
						} 
						catch (Exception e) {
							if (log.isLoggable(Level.SEVERE)) {
								log.log(Level.SEVERE, String.format("Error on lookup of DataSource %s", dsNameValue), e);
							}
						}
					}
					else {
						if (log.isLoggable(Level.SEVERE)) {
							log.severe("Context 'java:comp/env' don't exist: no DataSource found");
						}
					}
				} catch (Exception e) {
						if (log.isLoggable(Level.SEVERE)) {
							log.log(Level.SEVERE,"Error on lookup of Context java:comp/env: no DataSource found",e);
						}
				}
			}
			else {
				if (log.isLoggable(Level.SEVERE)) {
					log.severe("InitialContext is null: no DataSource found");
				}
			}
		}
		else {
			throw new IllegalArgumentException("Broken preconditions: null or empty DataSource name");
		}
		return res;
	}

}
