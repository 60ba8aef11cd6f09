/*
 * Exercises the DataSourceConnection singleton, which setUp fetches before each test. The tests
 * cover opening a connection through JNDI and reading the key and value of the datasource-name
 * suffix system property.
 */
package it.ixdevex.rossoalice.commons.db.test;

import it.ixdevex.rossoalice.commons.db.DataSourceConnection;

import java.sql.Connection;
import java.util.logging.Logger;

import junit.framework.TestCase;

/**
 * Test for DataSourceConnection
 * The datasources must be reachable through JNDI,
 * otherwise a connection isn't returned.
 *
 */
public class DataSourceConnectionTest extends TestCase {

	public void testGetConnection() {
		Connection conn = dsc.getConnection("datasource-name");
		log.info("conn: " + conn);		
		// Passes only when JNDI supplies a DataSource named "datasource-name" plus any suffix set
		// in the system property.
		assertNotNull(conn);
		
	}
	
	public void testGetDataSourceNameSuffixPropertyKey() {
		String str = dsc.getDataSourceNameSuffixPropertyKey();
		log.info("poperty key: " + str);
		assertNotNull(str);
	}
	
	public void testGetDataSourceNameSuffixPropertyValue() {
		
		String str = null;
		str = dsc.getDataSourceNameSuffixPropertyValue();
		log.info("poperty value: " + str);
		// Assumes the suffix property is unset when this test starts.
		assertNull(str);
		
		// The property stays set for the whole JVM. If testGetConnection runs afterwards, it looks
		// up "datasource-name-test-datasource".
		System.setProperty(dsc.getDataSourceNameSuffixPropertyKey(), "-test-datasource");
		str = dsc.getDataSourceNameSuffixPropertyValue();
		log.info("poperty value: " + str);
		assertNotNull(str);
	}
	
	
	
	
	
	DataSourceConnection dsc = null;
	
	protected void setUp() throws Exception {
		super.setUp();
		dsc = DataSourceConnection.getInstance();
	}
	
	private static final Logger log = Logger.getLogger("rossoalice.commons.test");
}
