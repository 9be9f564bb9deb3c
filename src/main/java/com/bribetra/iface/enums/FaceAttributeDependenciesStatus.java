package com.bribetra.iface.enums;

import com.bribetra.commons.EnumUtils;

public enum FaceAttributeDependenciesStatus implements EnumUtils.IHasNativeValue, EnumUtils.IntComparable, EnumUtils.StringComparable {
	/**
	 * At least one dependency is not ok
	 **/
	NOT_OK(0),
	/**
	 * All dependencies are ok
	 **/
	OK(1);
	
	private final int cval;
	FaceAttributeDependenciesStatus(int _cval) { cval = _cval; }
	public int getNativeValue() { return cval; }
	
	public boolean equalsInt(int i) { return i == cval; }
	public boolean equalsStr(String s) { return s.equalsIgnoreCase(name()); }
}
