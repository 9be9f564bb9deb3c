/*
 * Two matting settings, each carrying the string that toString returns and equalsStr accepts.
 */
package com.bribetra.iface.enums;

import com.bribetra.commons.EnumUtils;

public enum SegmentationMatting implements EnumUtils.StringComparable {
	OFF("matting_off"),
	GLOBAL("matting_global");
	
	private final String str;
	SegmentationMatting(String _str) { str = _str; }
	
	public String toString() { return str; }
	/**
	 * Ignores case, so "MATTING_GLOBAL" matches GLOBAL, but the bare name "GLOBAL" does not.
	 */
	public boolean equalsStr(String s) { return s.equalsIgnoreCase(str); }
}
