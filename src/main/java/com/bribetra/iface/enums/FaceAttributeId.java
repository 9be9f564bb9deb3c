package com.bribetra.iface.enums;

import com.bribetra.commons.EnumUtils;

/**
 * Attributes describing face characteristics.
 */
public enum FaceAttributeId implements EnumUtils.IHasNativeValue, EnumUtils.IntComparable, EnumUtils.StringComparable {
	/**
	 * The value indicates how distinctive the image is for face recognition.
	 * Higher value corresponds to more detailed and sharper image. The
	 * minimum value generally corresponds to a blurry or strongly under- or
	 * overexposed image. The maximum value generally corresponds to a
	 * noisy or partially out-of-focus image.
	 * The value does not have any absolute interpretation. The only valid
	 * reference are values in the image burst taken at a similar conditions.
	 **/
	SHARPNESS(0),
	/**
	 * Brightness is image mean intensity value.
	 **/
	BRIGHTNESS(1),
	/**
	 * Contrast is a standard deviation of pixel intensities in an image.
	 **/
	CONTRAST(2),
	/**
	 * Detailed description can be found in attached technical documentation.
	 **/
	UNIQUE_INTENSITY_LEVELS(3),
	/**
	 * Detailed description can be found in attached technical documentation.
	 **/
	SHADOW(4),
	/**
	 * Detailed description can be found in attached technical documentation.
	 **/
	NOSE_SHADOW(5),
	/**
	 * Detailed description can be found in attached technical documentation.
	 **/
	SPECULARITY(6),
	/**
	 * Detailed description can be found in attached technical documentation.
	 **/
	EYE_GAZE(7),
	/**
	 * Right and left eye statuses provide information on the probability
	 * that the corresponding eye is open or close.
	 **/
	EYE_STATUS_R(8),
	/**
	 * Right and left eye statuses provide information on the probability
	 * that the corresponding eye is open or close.
	 **/
	EYE_STATUS_L(9),
	/**
	 * Glass status indicates the probability that the face contains
	 * no glasses, transparent glasses or dark glasses
	 **/
	GLASS_STATUS(10),
	/**
	 * Heavy frame indicates whether the frame of the glasses significantly
	 * obstacle the visible part of the eyes region.
	 **/
	HEAVY_FRAME(11),
	/**
	 * Mouth status indicates the probability that the mouth is closed
	 * or open.
	 **/
	MOUTH_STATUS(12),
	/**
	 * The value indicates how uniform is the image background. Value 1 denotes fully uniform
	 * background with a single color while value 0 denotes a highly heterogeneous non-homogeneous
	 * background. 
	 **/
	BACKGROUND_UNIFORMITY(13),
	/**
	 * Age stands for age of a person in years.
	 **/
	AGE(14),
	/**
	 * Red eye is a value ranging from 0 to 1. Higher means bigger
	 * probability of existence of red eye.
	 **/
	RED_EYE_R(15),
	/**
	 * Red eye is a value ranging from 0 to 1. Higher means bigger
	 * probability of existence of red eye.
	 **/
	RED_EYE_L(16),
	/**
	 * Detailed description can be found in attached technical documentation.
	 * Roll bin represents the face as a bin with the same values, face orientation
	 * to an approximate interval in degrees as other bins (yaw, pitch).
	 * See also ROLL_ANGLE.
	 **/
	ROLL(17),
	/**
	 * 0 corresponds to a frontal face view (i.e. facing directly to a camera);
	 * negative yaw means that an observer is facing the face from left of to the face
	 * of the person captured in the image, positive yaw – from the right.
	 * For more details see our technical documentation.
	 * Yaw bin represents the face as a bin with the same values, face orientation
	 * to an approximate interval in degrees as other bins (roll, pitch).
	 * See also YAW_ANGLE.
	 **/
	YAW(18),
	/**
	 * Pitch is an angle between the vertical axis perpendicular to the camera
	 * and the face plane reconstructed from the three most important facial features,
	 * i.e. eyes and nose. Positive pitch indicates the viewer is above the face
	 * and facing downwards; negative value reversely.
	 * Pitch bin represents the face as a bin with the same values, face orientation
	 * to an approximate interval in degrees as other bins (differentiate by roll or yaw
	 * attribute).
	 * See also PITCH_ANGLE.
	 **/
	PITCH(19),
	/**
	 * GENDER_CONFIDENCE is a gender probability score from 0 to 100: try value 50
	 * as a starting point; increasing threshold leads to lower False Male Rate
	 * (Gender_Male) and also lower genuine Detection rate (Gender_Male),
	 * similar threshold handling respectively for GENDER_FEMALE
	 **/
	GENDER(20),
	/**
	 * Segmentation mask is mask of the head, only the area marked as head
	 * is considered.
	 **/
	SEGMENTATION_MASK(21),
	/**
	 * Cropped face - the area of current face is resized to given width.
	 **/
	CROP(22),
	/**
	 * Face template - every incoming image is converted to a compact representation (a byte array) 
	 * that can be used for fast further comparison. 
	 **/
	TEMPLATE(23),
	/**
	 * Eye distance is distance of eye centers on the face in pixels.
	 **/
	EYE_DISTANCE(24),
	/**
	 * Confidence of the given face. Face confidence is similar to score for faces detected
	 * by face detector. The lower the score, the less probable a face is present
	 * in the scene
	 **/
	FACE_CONFIDENCE(25),
	/**
	 * Face verification confidence (0-1000000) is a value which indicates probability of being
	 * a face instead of another pattern..
	 **/
	FACE_VERIFICATION_CONFIDENCE(26),
	/**
	 * Reflects the percentage of the visible face
	 **/
	FACE_RELATIVE_AREA(27),
	/**
	 * Reflects the percentage of the area occupied by the face in the image.
	 **/
	FACE_RELATIVE_AREA_IN_IMAGE(28),
	/**
	 * Roll angle of face.
	 * Result of this attribute is precomputed angle in ranges:
	 * frontal: <-7,7>
	 * turned: <7,33> U <-7,-33>
	 * not frontal: other.
	 **/
	ROLL_ANGLE(29),
	/**
	 * Pitch angle of face.
	 * 0° corresponds to a frontal face view (i.e. facing directly to a camera);
	 * negative Pitch means that an observer is facing the face from above,
	 * positive pitch from below.
	 * The absolute value of a pitch is computed between the vertical axis perpendicular to the camera
	 * and the face plane reconstructed from the three most important facial features,
	 * i.e. eyes and nose.
	 * Result of this attribute is precomputed angle in ranges:
	 * frontal: <-7,7>
	 * turned: <7,33> U <-7,-33>
	 * not frontal: other.
	 **/
	PITCH_ANGLE(30),
	/**
	 * Yaw angle of face.
	 * 0° corresponds to a frontal face view (i.e. facing directly to a camera);
	 * negative yaw means that an observer is facing the face from the left of the face
	 * of the person captured in the image, positive yaw – from the right.
	 * For more details see our technical documentation.
	 * The absolute value of an yaw is the angle between the vertical axis perpendicular to the camera
	 * and the face plane reconstructed from the three most important facial features,
	 * i.e. eyes and nose.
	 * Result of this attribute is precomputed angle in ranges:
	 * frontal: <-7,7>
	 * turned: <7,33> U <-7,-33>
	 * not frontal: other.
	 **/
	YAW_ANGLE(31),
	LAST_ITEM(32);
	
	private final int cval;
	FaceAttributeId(int _cval) { cval = _cval; }
	public int getNativeValue() { return cval; }
	
	public boolean equalsInt(int i) { return i == cval; }
	public boolean equalsStr(String s) { return s.equalsIgnoreCase(name()); }
}
