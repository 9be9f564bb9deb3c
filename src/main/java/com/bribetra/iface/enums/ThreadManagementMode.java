/*
 * Three thread management choices, each bound to a lowercase string that toString returns.
 */
package com.bribetra.iface.enums;

import com.bribetra.commons.EnumUtils;

public enum ThreadManagementMode implements EnumUtils.StringComparable {
	SINGLE("single"),
	MAX_PARALLEL("max_parallel"),
	MIN_MEMORY("min_memory");
	
	private final String str;
	ThreadManagementMode(String _str) { str = _str; }
	
	public String toString() { return str; }
	/**
	 * Compares with that string and ignores case; a null argument throws NullPointerException.
	 */
	public boolean equalsStr(String s) { return s.equalsIgnoreCase(str); }
}
