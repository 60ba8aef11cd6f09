package it.ixdevex.rossoalice.commons.jmx;

import java.lang.management.ManagementFactory;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.MBeanServer;
import javax.management.ObjectName;

/**
 * Utility for MBeans.
 */
public final class MBeanUtils {

	private static Logger log = Logger.getLogger("rossoalice.commons.jmx");
	
	private static volatile MBeanUtils singleton = null;


	/**
	 * @return MBeanUtils
	 */
	public static MBeanUtils getInstance() {
		if (singleton == null) {
			synchronized (MBeanUtils.class) {
				if (singleton == null) {
					singleton = new MBeanUtils();
				}
			}
		}

		return singleton;
	}

	/**
	 * Constructor
	 */
	private MBeanUtils() {

	}


	/**
	 * Getter method for current MBean server.
	 * 
	 * @return MBeanServer for current platform
	 */
	public MBeanServer getMBeanServer() {
		
		// Get the MBeanServer for this platform
		
		return ManagementFactory.getPlatformMBeanServer();   
	}


	
	/**
	 * Getter method for ObjectName of an MBean object.
	 * 
	 * @param _obj
	 *        MBean object.
	 * 
	 * @return ObjectName for MBean object.
	 */
	public ObjectName getObjectName(Object _obj) {

		return getObjectName(_obj, null);
	}
	
	
	
	
	/**
	 * Getter method for ObjectName of an MBean object.
	 * 
	 * @param _obj
	 *        MBean object.
	 * @param _appName
	 *        Application name.
	 * 
	 * @return ObjectName for MBean object.
	 */
	public ObjectName getObjectName(Object _obj, String _appName) {

		// Get ObjectName
		ObjectName res = null;

		// A null object gives a null name. Keys come from the runtime class: class
		// com.x.AuthFilter with app "auth" gives ":applname=auth,jpkg=com.x,type=AuthFilter", and
		// without an app name the applname key is left out. Two instances of one class with the
		// same app name therefore share one name.
		if (_obj != null) {
			try {
				// Get object properties
				String clsName = _obj.getClass().getSimpleName();
				// A class with no package makes this throw; the catch logs it and null is
				// returned, as for a malformed name.
				String pkgName = _obj.getClass().getPackage().getName();
				if (clsName != null && pkgName != null) {

					// Compute ObjectName
					StringBuilder sb = new StringBuilder(256);
					if (_appName != null) {
						sb.append(":applname=");
						sb.append(_appName);
						sb.append(",jpkg=");
						sb.append(pkgName);
						sb.append(",type=");
						sb.append(clsName);
					} else {
						sb.append(":jpkg=");
						sb.append(pkgName);
						sb.append(",type=");
						sb.append(clsName);
					}
					res = new ObjectName(sb.toString());
				}

			} catch (Exception e) {
				if (log.isLoggable(Level.SEVERE)) {
					log.log(Level.SEVERE, e.toString(), e);
				}
			}
		}

		return res;
	}

	/**
	 * Getter method for ObjectName of a managed bean.
	 * 
	 * @param _mbeanName
	 *        MBean's name.
	 * 
	 * @return ObjectName for MBean's name.
	 * 
	 */
	public ObjectName getObjectName(String _mbeanName) {

		// Get ObjectName
		ObjectName res = null;

		// The string is used unchanged as the name. Null or empty gives null, and a malformed name
		// is logged and also gives null.
		if (_mbeanName != null && _mbeanName.length() > 0) {
			try {
				// Compute ObjectName
				res = new ObjectName(_mbeanName);

			} catch (Exception e) {
				if (log.isLoggable(Level.SEVERE)) {
					log.log(Level.SEVERE, e.toString(), e);
				}
			}
		}

		return res;
	}

	/**
	 * Register a MBean.
	 * 
	 * @param _mbean
	 *        MBean to register.
	 */
	public void registerMBean(Object _mbean) {

		registerMBean(_mbean, null);
	}

	/**
	 * Register a MBean.
	 * 
	 * @param _mbean
	 *        MBean to register.
	 * @param _appName
	 *        Application name.
	 */
	public void registerMBean(Object _mbean, String _appName) {

		// Only a null MBean throws. Every other failure, including a non-compliant MBean or a name
		// taken meanwhile, is logged and swallowed.
		if (_mbean != null) {

			try {
				// Get MBean ObjectName
				ObjectName name = getObjectName(_mbean, _appName);
				if (name != null) {

					// Get MBeanServer
					MBeanServer server = getMBeanServer();
					if (server != null) {

						// Register MBean if necessary
						if (!server.isRegistered(name)) {
							server.registerMBean(_mbean, name);

							if (log.isLoggable(Level.FINE)) {
								log.fine(String.format("MBean %s registered", name));
							}
						} else {
							// The MBean already under this name is kept, and the new object stays
							// unregistered.
							if (log.isLoggable(Level.WARNING)) {
								log.warning(String.format("MBean %s already registered", name));
							}
						}
					} else {
						if (log.isLoggable(Level.WARNING)) {
							log.warning("No MBeanServer for current platform");
						}
					}
				} else {
					if (log.isLoggable(Level.WARNING)) {
						log.warning("Null ObjectName");
					}
				}

			} catch (Exception e) {
				if (log.isLoggable(Level.SEVERE)) {
					log.log(Level.SEVERE, e.toString(), e);
				}
			}

		} else {
			throw new IllegalArgumentException("Broken preconditions: null MBean");
		}
	}

	/**
	 * Register a MBean.
	 * 
	 * @param _name
	 *        MBean's ObjectName.
	 * @param _mbean
	 *        MBean to register.
	 */
	public void registerMBean(ObjectName _name, Object _mbean) {

		// Unlike the Object overload, this one ignores null arguments silently.
		if (_mbean != null && _name != null) {

			try {
				// Get MBeanServer
				MBeanServer server = getMBeanServer();
				if (server != null) {

					// Register MBean if necessary
					if (!server.isRegistered(_name)) {
						server.registerMBean(_mbean, _name);

						if (log.isLoggable(Level.FINE)) {
							log.fine(String.format("MBean %s registered", _name));
						}
					} else {
						if (log.isLoggable(Level.WARNING)) {
							log.warning(String.format("MBean %s already registered", _name));
						}
					}
				} else {
					if (log.isLoggable(Level.WARNING)) {
						log.warning("No MBeanServer for current platform");
					}
				}

			} catch (Exception e) {
				if (log.isLoggable(Level.SEVERE)) {
					log.log(Level.SEVERE, e.toString(), e);
				}
			}
		}
	}

	/**
	 * Remove a MBean registered.
	 * 
	 * @param _mbean
	 *        MBean to unregister.
	 */
	public void unregisterMBean(Object _mbean) {
		unregisterMBean(_mbean, null);
	}

	/**
	 * Remove a MBean registered.
	 * 
	 * @param _mbean
	 *        MBean to unregister.
	 * @param _appName
	 *        Application name.
	 */
	public void unregisterMBean(Object _mbean, String _appName) {

		// The name is recomputed from the class and app name, so this must be called with the app
		// name used at registration. Otherwise nothing is removed and only a warning is logged.
		if (_mbean != null) {

			// Get MBeanServer
			MBeanServer server = getMBeanServer();
			if (server != null) {

				try {
					// Get MBean ObjectName
					ObjectName name = getObjectName(_mbean, _appName);
					if (name != null) {

						// Unregister MBean if necessary
						if (server.isRegistered(name)) {
							// This removes whatever is registered under the name, even a different
							// instance of the same class.
							server.unregisterMBean(name);

							if (log.isLoggable(Level.INFO)) {
								log.info(String.format("MBean %s unregistered", name));
							}
						} else {
							if (log.isLoggable(Level.WARNING)) {
								log.warning(String.format("No MBean %s to unregister", name));
							}
						}
					}

				} catch (Exception e) {
					if (log.isLoggable(Level.SEVERE)) {
						log.log(Level.SEVERE, "Exception", e);
					}
				}
			} else {
				if (log.isLoggable(Level.WARNING)) {
					log.warning("No MBeanServer for current platform");
				}
			}

		} else {
			throw new IllegalArgumentException("Broken preconditions: null MBean");
		}
	}

	/**
	 * Remove a MBean registered.
	 * 
	 * @param _name
	 *        MBean's ObjectName to unregister.
	 * @param _mbean
	 *        MBean to unregister.
	 */
	public void unregisterMBean(ObjectName _name, Object _mbean) {

		// Null arguments are ignored silently, as in the matching register overload.
		if (_mbean != null && _name != null) {

			try {
				// Get MBeanServer
				MBeanServer server = getMBeanServer();
				if (server != null) {

					// Unregister MBean if necessary
					if (server.isRegistered(_name)) {
						server.unregisterMBean(_name);

						if (log.isLoggable(Level.INFO)) {
							log.info(String.format("MBean %s unregistered", _name));
						}
					} else {
						if (log.isLoggable(Level.WARNING)) {
							log.warning(String.format("No MBean %s to unregister", _name));
						}
					}
				}

			} catch (Exception e) {
				if (log.isLoggable(Level.SEVERE)) {
					log.log(Level.SEVERE, e.toString(), e);
				}
			}
		}
	}
}
