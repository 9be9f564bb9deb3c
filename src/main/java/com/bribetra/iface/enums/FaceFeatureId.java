package com.bribetra.iface.enums;

import com.bribetra.commons.EnumUtils;

public enum FaceFeatureId implements EnumUtils.IHasNativeValue, EnumUtils.IntComparable, EnumUtils.StringComparable {
	/**
	 * Internal use.
	 **/
	UNKNOWN(-1),
	/**
	 * The pixel location of the outer corner of the right eye (relative
	 * to observer's view).
	 **/
	RIGHT_EYE_OUTER_CORNER(0),
	/**
	 * The intersection of eye axis with an imaginary vertical line
	 * perpendicular to eye axis and passing through the center of lower and
	 * upper eyelid.
	 **/
	RIGHT_EYE_CENTRE(1),
	/**
	 * The pixel location of the inner corner of the right eye (relative
	 * to observer's view).
	 **/
	RIGHT_EYE_INNER_CORNER(2),
	/**
	 * The pixel location of the inner corner of the left eye (relative
	 * to observer's view).
	 **/
	LEFT_EYE_INNER_CORNER(3),
	/**
	 * The intersection of eye axis with an imaginary vertical line
	 * perpendicular to eye axis and passing through the center of lower and
	 * upper eyelid.
	 **/
	LEFT_EYE_CENTRE(4),
	/**
	 * The pixel location of the outer corner of the left eye (relative
	 * to observer's view).
	 **/
	LEFT_EYE_OUTER_CORNER(5),
	NOSE_TIP(8),
	/**
	 * The pixel location of the right corner of the mouth (relative
	 * to observer's view).
	 **/
	MOUTH_RIGHT_CORNER(11),
	/**
	 * The center of the mouth defined by the intersection of
	 * the axis connecting the left and right corner of the mouth
	 * and an imaginary vertical line passing through the centers of the lower
	 * and upper lip.
	 **/
	MOUTH_CENTER(12),
	/**
	 * The pixel location of the left corner of the mouth (relative
	 * to observer's view).
	 **/
	MOUTH_LEFT_CORNER(13),
	MOUTH_UPPER_EDGE(14),
	MOUTH_LOWER_EDGE(15),
	/**
	 * The pixel location of the outer end (i.e. further from the axis
	 * going through the nose tip and virtual chin tip) of the right eyebrow
	 * (relative to observer's view).
	 **/
	RIGHT_EYEBROW_OUTER_END(16),
	/**
	 * The pixel location of the inner end (i.e. close to
	 * the axis going through the nose tip and virtual chin tip) of the right
	 * eyebrow (relative to observer's view).
	 **/
	RIGHT_EYEBROW_INNER_END(17),
	/**
	 * The pixel location of the inner end (i.e. close to
	 * the axis going through the nose tip and virtual chin tip) of the left
	 * eyebrow (relative to observer's view).
	 **/
	LEFT_EYEBROW_INNER_END(18),
	/**
	 * The pixel location of the outer end (i.e. further from the axis
	 * going through the nose tip and virtual chin tip) of the left eyebrow
	 * (relative to observer's view).
	 **/
	LEFT_EYEBROW_OUTER_END(19),
	/**
	 * Pixel coordinates of the extreme right point of the face.
	 **/
	FACE_RIGHT_EDGE(20),
	FACE_CHIN_TIP(21),
	/**
	 * Pixel coordinates of the extreme left point of the face.
	 **/
	FACE_LEFT_EDGE(22);
	
	private final int cval;
	FaceFeatureId(int _cval) { cval = _cval; }
	public int getNativeValue() { return cval; }
	
	public boolean equalsInt(int i) { return i == cval; }
	public boolean equalsStr(String s) { return s.equalsIgnoreCase(name()); }
}
