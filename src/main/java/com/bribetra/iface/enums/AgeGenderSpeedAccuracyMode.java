/*
 * Names two speed/accuracy choices, each tied to a lowercase string that toString returns.
 */
package com.bribetra.iface.enums;

import com.bribetra.commons.EnumUtils;

public enum AgeGenderSpeedAccuracyMode implements EnumUtils.StringComparable {
	ACCURATE("accurate"),
	FAST("fast");
	
	private final String cval;
	AgeGenderSpeedAccuracyMode(String _cval) { cval = _cval; }
	
	public String toString() { return cval; }
	/**
	 * Case-insensitive, so "FAST" matches FAST; a null argument throws NullPointerException.
	 */
	public boolean equalsStr(String s) { return s.equalsIgnoreCase(cval); }
}
