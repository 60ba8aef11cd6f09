/*
 * Reads the tracking value that TrackingFilter stored on the request, and returns null when the
 * attribute is absent or is not a String.
 */
package it.ixdevex.rossoalice.aa.tracking.web;

import javax.servlet.ServletRequest;

public final class TrackingUtils {

	public static String getUserTrackingValue(ServletRequest request) {
		String userTracking = null;
		
		Object obj = request.getAttribute(TrackingParams.USER_TRACKING);
		if (obj instanceof String){
			userTracking = (String)request.getAttribute(TrackingParams.USER_TRACKING);
		}
		
		return userTracking;
	}
	
	private TrackingUtils() {
		
	}
}
