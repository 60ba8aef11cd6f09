package it.ixdevex.rossoalice.commons.host;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <p>
 * Utility class for the host name.
 * </p>
 * <p>
 * Example:
 * 
 * <pre>
 * HostUtils.getInstance().getStartupHostName();
 * </pre>
 */
public class HostUtils {

	private static final Logger log = Logger.getLogger("rossoalice.commons.hostutils");

	/**
	 * volatile lets the unsynchronized first check see only a fully built instance.
	 */
	private static volatile HostUtils singleton = null;

	private String startupName;




	/**
	 * Getter method of the singleton
	 * 
	 * @return HostUtils
	 */
	public static HostUtils getInstance() {
		if (singleton == null) {
			synchronized (HostUtils.class) {
				// The second check inside the lock stops two threads from both creating an
				// instance.
				if (singleton == null) {
					singleton = new HostUtils();
				}
			}
		}

		return singleton;
	}




	/**
	 * Constructor.
	 */
	protected HostUtils() {

		initHostName();
	}




	/**
	 * Getter method for the name of the host.
	 * 
	 * @return String Host name
	 */
	public String getStartupHostName() {

		return getStartupName();
	}




	private String getStartupName() {
		return this.startupName;
	}




	/**
	 * The name is resolved once, at construction, so later host name changes are not seen. If the
	 * lookup fails the name is "n.a." rather than null.
	 */
	private void initHostName() {
		String name = null;
		try {
			name = InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			name = "n.a.";

			if (log.isLoggable(Level.SEVERE)) {
				log.log(Level.SEVERE, e.toString(), e);
			}
		}
		setStartupName(name);
	}




	private void setStartupName(String _startupName) {
		this.startupName = _startupName;
	}

}
