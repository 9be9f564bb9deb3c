package com.bribetra.iface.enums;

import com.bribetra.commons.EnumUtils;

public enum FaceTemplateExtractionSpeedAccuracyMode implements EnumUtils.StringComparable {
	/**
	 * Template extraction provides the most accurate result. ACCURATE template extraction
	 * mode provides the same accuracy as ACCURATE_SERVER.
	 **/
	ACCURATE("accurate"),
	/**
	 * Template extraction provides a fast result will a reasonable accuracy.
	 **/
	FAST("fast"),
	/**
	 * Template extraction corresponds to ACCURATE mode. It is intended for usage on memory limited system (like servers).
	 * Algorithm provides more initialization memory than memory for single template extraction.
	 * For speed ACCURATE_SERVER requires much more memory and the trade is that it should be faster than ACCURATE mode.
	 **/
	ACCURATE_SERVER("accurate_server");
	
	private final String str;
	FaceTemplateExtractionSpeedAccuracyMode(String _str) { str = _str; }
	
	public String toString() { return str; }
	public boolean equalsStr(String s) { return s.equalsIgnoreCase(str); }
}
