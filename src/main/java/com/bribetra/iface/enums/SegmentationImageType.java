package com.bribetra.iface.enums;

import com.bribetra.commons.EnumUtils;

/**
 * Segmentation mask is mask of the face, only the area marked as face
 * is considered.
 **/
public enum SegmentationImageType implements EnumUtils.IHasNativeValue, EnumUtils.IntComparable, EnumUtils.StringComparable {
	/**
	 * mask = only 0 or 255 values
	 **/
	MASK(0),
	/**
	 * masked = only face (+some area around) unmasked from given background
	 **/
	MASKED(1),
	/**
	 * masked alpha = only face (+some area around), gray scale, stored in 4 channel RGB image
	 *
	 * The 'Alpha' (A) component represents a mask describing the relative transparency of the pixel being drawn.
	 * For example, in place of a pixel of alpha value 0.7, 70% of the color value of
	 * the source bitmap will be drawn.
	 *
	 * The first three channels represent intensity values of Red, Green and Blue respectively.
	 * To reason about color you can simply mix values of the individual channels according to percentage importance.
	 *
	 * Note that Net framework color structure contains A, R, G, B values within range 0..255.
	 *
	 **/
	MASKED_ALPHA(2);
	
	private final int cval;
	SegmentationImageType(int _cval) { cval = _cval; }
	public int getNativeValue() { return cval; }
	
	public boolean equalsInt(int i) { return i == cval; }
	public boolean equalsStr(String s) { return s.equalsIgnoreCase(name()); }
}
