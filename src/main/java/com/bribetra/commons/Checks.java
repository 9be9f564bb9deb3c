/*
 * Throws NullPointerException naming the argument when the given value is null.
 */
package com.bribetra.commons;

public class Checks {

	public static void checkNotNull(String name, Object value) {
		if (value == null)
			throw new NullPointerException(name + " must not be null");
	}
}
