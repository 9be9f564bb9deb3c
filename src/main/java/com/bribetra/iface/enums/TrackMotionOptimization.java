/*
 * Four motion optimization settings, each tied to a dotted key string under
 * track.motion_optimization that toString returns.
 */
package com.bribetra.iface.enums;

import com.bribetra.commons.EnumUtils;

public enum TrackMotionOptimization implements EnumUtils.StringComparable {
	DISABLED("track.motion_optimization.disabled"),
	HISTORY_SHORT("track.motion_optimization.history_short"),
	HISTORY_LONG_ACCURATE("track.motion_optimization.history_long.accurate"),
	HISTORY_LONG_FAST("track.motion_optimization.history_long.fast");
	
	private final String cval;
	TrackMotionOptimization(String _cval) { cval = _cval; }
	
	public String toString() { return cval; }
	/**
	 * Needs the whole key: "HISTORY_SHORT" alone does not match, while
	 * "track.motion_optimization.history_short" in any case does.
	 */
	public boolean equalsStr(String s) { return s.equalsIgnoreCase(cval); }
}
