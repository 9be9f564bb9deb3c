package com.bribetra.iface.enums;

import com.bribetra.commons.EnumUtils;

public enum FaceAttributeRangeStatus implements EnumUtils.IHasNativeValue, EnumUtils.IntComparable, EnumUtils.StringComparable {
	/**
	 * Indicates that the raw value of the attribute is below the required range
	 * (i.e. lower than the lower bound of the condition interval).
	 **/
	TOO_LOW(-1),
	/**
	 * Indicates that the raw value of the attribute is within the required range
	 * (i.e. greater than or equal to the lower bound of the condition interval and lower than or equal to its upper bound).
	 **/
	IN_RANGE(0),
	/**
	 * Indicates that the raw value of the attribute is above the required range
	 * (i.e. higher than the upper bound of the condition interval).
	 **/
	TOO_HIGH(1);
	
	private final int cval;
	FaceAttributeRangeStatus(int _cval) { cval = _cval; }
	public int getNativeValue() { return cval; }
	
	public boolean equalsInt(int i) { return i == cval; }
	public boolean equalsStr(String s) { return s.equalsIgnoreCase(name()); }
}
