package com.bribetra.iface.enums;

import com.bribetra.commons.EnumUtils;

public enum FacedetSpeedAccuracyMode implements EnumUtils.StringComparable {
	/**
	 * Face detector optimizes on accuracy.
	 * */
	ACCURATE("accurate"),
	/**
	 * Face detector optimizes between speed and accuracy. It is suitable for posture (capture) station setup, with sufficient hardware.
	 * */
	BALANCED("balanced"),
	/**
	 * Face detector optimizes on speed. It is suitable for use in surveillance with low-end hardware.
	 * */
	FAST("fast"),
	/**
	 * Face detector optimizes on speed. This mode is optimized for ARM CPU in NVIDIA Jetson family,
	 * works only with Supervise.ID Runtime.
	 * Empirically it might performs better on x86 CPUs, it depends on particular use case, hardware setup,
	 * video resolution, etc.
	 **/
	FAST_E1("fast_e1"),
	/**
	 * Face detector optimizes on accuracy. Intended for usage on memory limited system (like servers).
	 * Detection provides faster speed but requires more optimization memory  for higher speed. Optimization memory is necessary to be
	 * allocated before creating a face detection session. Required optimization memory could be reduced
	 * by optimization memory limit parameters. For smaller optimization memory size or smaller memory limits less speed boost in mode ACCURATE_SERVER can be expected.
	 **/
	ACCURATE_SERVER("accurate_server");
	
	private final String cval;
	FacedetSpeedAccuracyMode(String _cval) { cval = _cval; }
	
	public String toString() { return cval; }
	public boolean equalsStr(String s) { return s.equalsIgnoreCase(cval); }
}
