/*
 * Two tracking modes, each tied to a dotted key string under track.tracking_mode that toString
 * returns.
 */
package com.bribetra.iface.enums;

import com.bribetra.commons.EnumUtils;

public enum TrackTrackingMode implements EnumUtils.StringComparable {
	OBJECT_TRACKING("track.tracking_mode.object_tracking"),
	LIVENESS_DOT("track.tracking_mode.liveness_dot");
	
	private final String cval;
	TrackTrackingMode(String _cval) { cval = _cval; }
	
	public String toString() { return cval; }
	/**
	 * The full key is required: "object_tracking" alone does not match OBJECT_TRACKING.
	 */
	public boolean equalsStr(String s) { return s.equalsIgnoreCase(cval); }
}
