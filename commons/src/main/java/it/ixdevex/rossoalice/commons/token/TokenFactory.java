package it.ixdevex.rossoalice.commons.token;

import it.ixdevex.rossoalice.commons.host.HostUtils;

import java.util.UUID;

/**
 * Generic token factory to generate UID strings
 * 
 * @see HostUtils
 * @see UUID
 */
public class TokenFactory {
	// singleton
	private static volatile TokenFactory singleton = null;
	
	/**
	 * DCL Singleton pattern: implements a Singleton for token generation
	 * 
	 * @return instance
	 */
	public static TokenFactory getInstance() {
		if (singleton == null) {
			synchronized(TokenFactory.class) {
				if (singleton == null) {
					singleton = new TokenFactory();
				}
			}
		}
		return singleton;
	}
	
	protected TokenFactory() {
	}
	
	/**
	 * get the UID String
	 * 
	 * @return String UID string like ".host_name.uuid_string.time_in_millis"
	 * 
	 * @see UUID
	 * @see HostUtils#getStartupHostName()
	 */
	public String getToken() {
		// get hostname
		String host = HostUtils.getInstance().getStartupHostName();
		// get UUID
		String uuid = UUID.randomUUID().toString();
		// get current time (millisec)
		String ctms = String.valueOf(System.currentTimeMillis());
		
		// Format is "." + host + "." + UUID + "." + millis; the leading dot is part of every
		// token.
		StringBuilder sb = new StringBuilder(128);
		sb.append(".").append(host).append(".").append(uuid).append(".").append(ctms);
		
		return sb.toString();
	}
}
