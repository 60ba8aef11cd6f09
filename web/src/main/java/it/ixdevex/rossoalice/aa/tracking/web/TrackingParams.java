/*
 * Holds the request attribute key that TrackingFilter writes and TrackingUtils reads.
 */
package it.ixdevex.rossoalice.aa.tracking.web;

public final class TrackingParams {
	public final static String USER_TRACKING = "aa.tracking.web.usertracking";
	private TrackingParams() {
		
	}
}
