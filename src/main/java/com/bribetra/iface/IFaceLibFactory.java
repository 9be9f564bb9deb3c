/*
 * Loads the native iface library through JNA on first call and caches the binding.
 */
package com.bribetra.iface;

import com.sun.jna.Native;

public class IFaceLibFactory {
	
	private static IFaceLib instance;

	static IFaceLib get() {
		if (instance == null) {
			instance = Native.loadLibrary("iface", IFaceLib.class);
		}
		return instance;
	}
}
