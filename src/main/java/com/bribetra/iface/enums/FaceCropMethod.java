package com.bribetra.iface.enums;

import com.bribetra.commons.EnumUtils;

public enum FaceCropMethod implements EnumUtils.IHasNativeValue, EnumUtils.IntComparable, EnumUtils.StringComparable {
	/**
	 * Cropping based on classical face token strategy. Estimating of the
	 * position of an imaginary chin and calculation of a close space around
	 * of the given face size.
	 * Input image must be frontal face.
	 **/
	TOKEN_FRONTAL(0),
	/**
	 * Unimplemented - Cropping based on London Metropolitan Police face capture
	 * system requirements. Space around face is discarded and only limited
	 * space around face is cropped and upscaled to a default size
	 * (560x700px).Input image may content bent face or eyes spaced variably.
	 * Input image must have face centered.
	 **/
	FULL_FRONTAL(1),
	/**
	 * Cropping based on face frontality considering strategy with arbitrary
	 * extended space around the head, recommended roll ±7, yaw ±7, pitch ±7.
	 * Particular scale of area around face could be specified
	 * via parameters img.face_crop_full_frontal_extended_scale and
	 * img.face_crop_token_frontal_extended_scale
	 * (see Parameter commands).
	 **/
	FULL_FRONTAL_EXTENDED(2),
	
	TOKEN_NOT_FRONTAL(3),

	/**
	 * Cropping based on face token strategy with arbitrary extended space around
	 * the head. Particular scale of area around face could be specified
	 * via parameters img.face_crop_full_frontal_extended_scale and
	 * img.face_crop_token_frontal_extended_scale
	 * (see Parameter commands).
	 * Input image must be frontal face.
	 * For cropping of faces which are not frontal rather use method FULL_FRONTAL_EXTENDED.
	 **/
	TOKEN_FRONTAL_EXTENDED(4),

	;

	private final int cval;
	FaceCropMethod(int _cval) { cval = _cval; }
	public int getNativeValue() { return cval; }
	
	public boolean equalsInt(int i) { return i == cval; }
	public boolean equalsStr(String s) { return s.equalsIgnoreCase(name()); }
}
