/*
 * Maps four image formats to fixed integer native values.
 */
package com.bribetra.iface.enums;

import com.bribetra.commons.EnumUtils;

public enum ImageSaveType implements EnumUtils.IHasNativeValue, EnumUtils.IntComparable, EnumUtils.StringComparable {
	BMP(0),
	JPG(1),
	PNG(2),
	TIFF(3);
	
	private final int cval;
	ImageSaveType(int _cval) { cval = _cval; }
	public int getNativeValue() { return cval; }
	
	public boolean equalsInt(int i) { return i == cval; }
	/**
	 * Matches the constant name, not the number: "jpg" equals JPG, but "1" does not; equalsInt(1)
	 * is the numeric check.
	 */
	public boolean equalsStr(String s) { return s.equalsIgnoreCase(name()); }
}
