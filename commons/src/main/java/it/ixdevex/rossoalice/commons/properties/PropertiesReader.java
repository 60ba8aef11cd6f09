package it.ixdevex.rossoalice.commons.properties;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Generic Properties Reader
 * @see Properties
 * @see Logger
 * @see InputStream
 */
public class PropertiesReader {

	// log object
	private static Logger log = Logger.getLogger("rossoalice.commons.properties");

	private static volatile PropertiesReader singleton; 

	/**
	 * DCL Singleton implementation
	 * 
	 * @return PropertiesReader
	 */
	public static PropertiesReader getInstance() {
		// Double-checked locking: the volatile field publishes a fully built instance, and the
		// inner check keeps it to one.
		if (singleton == null) {
			synchronized(PropertiesReader.class) {
				if (singleton == null) {
					singleton = new PropertiesReader();
				}
			}
		}
		return singleton;
	}
	
	protected PropertiesReader() {
	}
	
	/**
	 * load properties file
	 *  
	 * @param _fileName name of properties file in "/META-INF" or "WEB-INF" directory 
	 * 
	 * @return Properties read
	 * 
	 * @see it.ixdevex.rossoalice.commons.servlet.GenericHttpServlet
	 */
	public Properties getProperties(String _fileName) {
		return getProperties(_fileName, null);
	}

	/**
	 * Load properties file
	 *  
	 * @param _fileName name of properties file in "/META-INF" or "WEB-INF" directory 
	 * @param _cls Class to load properties file from 
	 * 
	 * @return Properties file read
	 * @see it.ixdevex.rossoalice.commons.servlet.GenericHttpServlet
	 */
	@SuppressWarnings("unchecked")
	public Properties getProperties(String _fileName, Class _cls) {
		
		// Null and empty names are rejected before any lookup.
		if (_fileName == null || _fileName.length() == 0) {
			throw new IllegalArgumentException("broken preconditions: not valid file name");
		}
		
		Properties res = null;
		// Without a class the lookup goes through this class, so a relative name resolves against
		// its package and an absolute one like "/META-INF/x.properties" against the classpath
		// root.
		Class cls = (_cls != null ? _cls : this.getClass());
		InputStream is = null;
		
		is = cls.getResourceAsStream(_fileName);
		
		if (is != null) {
			is = new BufferedInputStream(is);
			res = new Properties();
			// A read failure is logged, not thrown, so the caller may get an empty or partly
			// filled Properties.
			try {
				res.load(is);
			} catch (Exception e) {
				if (log.isLoggable(Level.SEVERE)) {
					log.log(Level.SEVERE, String.format("Properties file %s not readed", _fileName), e);
				}
			} finally {
				// The stream is closed after both success and failure; a close error only logs a
				// warning.
				if (is != null) {
					try {
						is.close();
					} catch (Exception e2) {
						if (log.isLoggable(Level.WARNING)) {
							log.log(Level.WARNING, String.format("InputStream %s not closed", is), e2);
						}
					}
				}
			}
		}
		return res;
	}
}
