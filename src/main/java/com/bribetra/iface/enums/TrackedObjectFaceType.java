package com.bribetra.iface.enums;

import com.bribetra.commons.EnumUtils;

public enum TrackedObjectFaceType implements EnumUtils.IHasNativeValue, EnumUtils.IntComparable, EnumUtils.StringComparable {
	/**
	 * The most recently tracked face on last frame.
	 */
	LAST(0),
	/**
	 * The best face among tracked faces at the moment, when the best discovery is discovered.
	 */
	LAST_DISCOVERY(1),
	/**
	 * The best discovery among all discovered faces regardless of whether the face is still tracked on the last frame or not.
	 */
	BEST_DISCOVERY(2);

	private final int cval;
	TrackedObjectFaceType(int _cval) { cval = _cval; }
	public int getNativeValue() { return cval; }
	
	public boolean equalsInt(int i) { return i == cval; }
	public boolean equalsStr(String s) { return s.equalsIgnoreCase(name()); }
}
