/*
 * Three speed/accuracy levels for tracking, each tied to a lowercase string that toString returns.
 */
package com.bribetra.iface.enums;

import com.bribetra.commons.EnumUtils;

public enum TrackSpeedAccuracyMode implements EnumUtils.StringComparable {
	ACCURATE("accurate"),
	BALANCED("balanced"),
	FAST("fast");
	
	private final String cval;
	TrackSpeedAccuracyMode(String _cval) { cval = _cval; }
	
	public String toString() { return cval; }
	/**
	 * Matching ignores case, so "Balanced" selects BALANCED.
	 */
	public boolean equalsStr(String s) { return s.equalsIgnoreCase(cval); }
}
