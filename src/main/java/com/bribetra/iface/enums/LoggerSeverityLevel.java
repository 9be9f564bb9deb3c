package com.bribetra.iface.enums;

import com.bribetra.commons.EnumUtils;

public enum LoggerSeverityLevel implements EnumUtils.IHasNativeValue, EnumUtils.IntComparable, EnumUtils.StringComparable {
	/**
	 * Every logging information
	 **/
	DEBUG(-1),
	/**
	 * Level of information which is provides maximally brief information
	 * about inner processes.
	 **/
	INFO(0),
	/**
	 * Warnings of non-breaking processing conditions.
	 **/
	WARNING(1),
	/**
	 * Errors of processed data or thrown exceptions.
	 **/
	ERROR(2),
	/**
	 * Critical errors of data processing functionality; causes an algorithm
	 * deactivation.
	 **/
	FATAL(3);
	
	private final int cval;
	LoggerSeverityLevel(int _cval) { cval = _cval; }
	public int getNativeValue() { return cval; }
	
	public boolean equalsInt(int i) { return i == cval; }
	public boolean equalsStr(String s) { return s.equalsIgnoreCase(name()); }
}
