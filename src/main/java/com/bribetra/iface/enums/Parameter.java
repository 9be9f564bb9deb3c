package com.bribetra.iface.enums;

import com.bribetra.commons.EnumUtils;

public enum Parameter implements EnumUtils.StringComparable {
	/**
	 * retrieves or sets speed-accuracy mode for the face detector, see FacedetSpeedAccuracyMode for accepted values.
	 **/
	FACEDET_SPEED_ACCURACY_MODE("fd.speed_accuracy_mode"),
	/**
	 * If face confidence lower than the value, the face is not accepted as a face. Valid values depends on speed accuracy mode.
	 **/
	FACEDET_CONFIDENCE_THRESHOLD("fd.face_confidence_threshold"),
	/**
	 * retrieves or sets speed-accuracy mode for the face template extractor, see FaceTemplateExtractionSpeedAccuracyMode for accepted values.
	 **/
	FACETMPLEXT_SPEED_ACCURACY_MODE("fte.speed_accuracy_mode"),
	/**
	 * retrieves or sets speed-accuracy mode for the age-gender estimation, see AgeGenderSpeedAccuracyMode for accepted values.
	 **/
	AGEGENDER_SPEED_ACCURACY_MODE("ag.speed_accuracy_mode"),
	BACKGROUND_COLOR("img.background_color"),
	/**
	 * Get list of all supported parameters. Use it only for getting parameter list.
	 * Setting parameter to this value doesn't do anything.
	 */
	GET_LIST_OF_ALL_PARAMS("pa.get_list_of_all_params"),
	
	/**
	 * Full frontal extended head crop e.g. 1.5 means 1,5 x size of head.
	 **/
	FACE_CROP_FULLFRONTAL_EXTENDED_SCALE("img.face_crop_full_frontal_extended_scale"),
	/**
	 * Token frontal extended head crop e.g. 1.5 means 1,5 x size of head.
	 **/
	FACE_CROP_TOKEN_FRONTAL_EXTENDED_SCALE("img.face_crop_token_frontal_extended_scale"),
	
	SEGMENTATION_MATTING_TYPE("hss.matting_type"),
	
	/**
	 * Sharpness: The value indicates how distinctive the image is for face recognition.
	 * Higher value corresponds to more detailed and sharper image. The
	 * minimum value generally corresponds to a blurry or strongly under- or
	 * overexposed image. The maximum value generally corresponds to a
	 * noisy or partially out-of-focus image.
	 * Allowed range: <0, 1000000>
	 * Use a wider band to detect only extreme values.
	 * The value does not have any absolute interpretation. The only valid
	 * reference are values in the image burst taken at a similar conditions.
	 * Lower limit - the face image is very blurred
	 * Higher limit - the face image is too sharp and noised.
	 **/
	FACE_ATTRIBUTE_COND_SHARPNESS("faceattr.condition.sharpness"),
	/**
	 * Brightness (attribute - 1)
	 * Allowed range: <0, 255> Brightness is image mean intensity value.
	 **/
	FACE_ATTRIBUTE_COND_BRIGHTNESS("faceattr.condition.brightness"),
	/**
	 * Contrast (attribute - 2)
	 * Allowed range: <0, 255> Contrast is a standard deviation of pixel intensities in an image.
	 **/
	FACE_ATTRIBUTE_COND_CONTRAST("faceattr.condition.contrast"),
	/**
	 * Unique intensity level (attribute - 3) Allowed range: <0, 255> Detailed description can be found in attached technical documentation.
	 **/
	FACE_ATTRIBUTE_COND_UNIQUE_INTENSITY_LEVELS("faceattr.condition.unique_intensity_level"),
	/**
	 * Shadow (attribute - 4) Allowed range: <0, 255> Detailed description can be found in attached technical documentation.
	 **/
	FACE_ATTRIBUTE_COND_SHADOW("faceattr.condition.shadow"),
	/**
	 * Nose shadow (attribute - 5) Allowed range: <0, 255> Detailed description can be found in attached technical documentation.
	 **/
	FACE_ATTRIBUTE_COND_NOSE_SHADOW("faceattr.condition.nose_shadow"),
	/**
	 * Specularity (attribute - 6) Allowed range: <0, 255> Detailed description can be found in attached technical documentation.
	 **/
	FACE_ATTRIBUTE_COND_SPECULARITY("faceattr.condition.specularity"),
	/**
	 * Eye gaze (attribute - 7) Allowed range: <0, 255> Detailed description can be found in attached technical documentation.
	 **/
	FACE_ATTRIBUTE_COND_EYE_GAZE("faceattr.condition.eye_gaze"),
	/**
	 * Right eye status (attribute - 8)
	 * Allowed range: <0, 100> Right eye status provide information on the probability that eye is open or close.
	 **/
	FACE_ATTRIBUTE_COND_EYE_STATUS_R("faceattr.condition.eye_status_r"),
	/**
	 * Left eye status (attribute - 9) Allowed range: <0, 100> Left eye status provide information on the probability that eye is open or close.
	 **/
	FACE_ATTRIBUTE_COND_EYE_STATUS_L("faceattr.condition.eye_status_l"),
	/**
	 * Glass status (attribute - 10)
	 * Allowed range: <0, 100>
	 * Glass status indicates the probability the face contain no glasses and transparent glasses.
	 **/
	FACE_ATTRIBUTE_COND_GLASS_STATUS("faceattr.condition.glass_status"),
	/**
	 * Heavy frame (attribute - 11)
	 * Allowed range: <0, 100> Heavy frame indicates the probability whether the frame of the glasses significantly obstacle the visible part of the eyes region.
	 **/
	FACE_ATTRIBUTE_COND_HEAVY_FRAME("faceattr.condition.heavy_frame"),
	/**
	 * Mouth status (attribute - 12)
	 * Allowed range: <0, 100> Mouth status indicates the probability the mouth is closed or open.
	 **/
	FACE_ATTRIBUTE_COND_MOUTH_STATUS("faceattr.condition.mouth_status"),
	/**
	 * Background uniformity (attribute - 13)
	 * Allowed range: <0, 1.0>
	 * The value indicate how uniform is the image background. Value 1 denotes fully uniform  background with particular single color while value 0 denotes a "disordered" background.
	 **/
	FACE_ATTRIBUTE_COND_BACKGROUND_UNIFORMITY("faceattr.condition.background_uniformity"),
	/**
	 * Age (attribute - 14)
	 * Allowed range: <0, 120>
	 **/
	FACE_ATTRIBUTE_COND_AGE("faceattr.condition.age"),
	/**
	 * Right eye red status (attribute - 15)
	 * Allowed range: <0, 1>
	 * Red eye is a value ranging from 0 to 1. Higher means bigger probability of existence of red eye.
	 **/
	FACE_ATTRIBUTE_COND_RED_EYE_R("faceattr.condition.red_eye_r"),
	/**
	 * Left eye red status (attribute - 16)
	 * Allowed range: <0, 1>
	 * Red eye is a value ranging from 0 to 1. Higher means bigger probability of existence of red eye.
	 **/
	FACE_ATTRIBUTE_COND_RED_EYE_L("faceattr.condition.red_eye_l"),
	/** Roll (attribute - 17)
	 * Detailed description can be found in attached technical documentation.
	 **/
	FACE_ATTRIBUTE_COND_ROLL("faceattr.condition.roll"),
	/**
	 * Yaw (attribute - 18)
	 * Allowed range: <-90, 90> degree
	 * negative yaw means that an observer is facing the face from left of to the face of the person captured in the image, positive yaw – from the right.
	 **/
	FACE_ATTRIBUTE_COND_YAW("faceattr.condition.yaw"),
	/**
	 * Pitch (attribute - 19)
	 * Allowed range: <-90, 90> degree
	 * Pitch is an angle between the camera and the vertical axis of the face plane.
	 * Positive pitch indicates the viewer is above the face and facing downwards;
	 * negative value reversely.
	 **/
	FACE_ATTRIBUTE_COND_PITCH("faceattr.condition.pitch"),
	/**
	 * Roll angle (attribute - 29)
	 **/
	FACE_ATTRIBUTE_COND_ROLL_ANGLE("faceattr.condition.roll_angle"),
	/**
	 * Pitch angle (attribute - 30)
	 **/
	FACE_ATTRIBUTE_COND_PITCH_ANGLE("faceattr.condition.pitch_angle"),
	/**
	 * Yaw angle (attribute - 31)
	 **/
	FACE_ATTRIBUTE_COND_YAW_ANGLE("faceattr.condition.yaw_angle"),
	/**
	 * Gender (attribute - 20) Allowed range: <0, 255> Detailed description can be found in attached technical documentation.
	 **/
	FACE_ATTRIBUTE_COND_GENDER("faceattr.condition.gender"),
	/**
	 * Segmentation mask (attribute - 21) Allowed range: <0, 255> Detailed description can be found in attached technical documentation.
	 */
	FACE_ATTRIBUTE_COND_SEGMENTATION_MASK("faceattr.condition.segmentation_mask"),
	/**
	 * Crop (attribute - 22) Allowed range: <0, 255> Detailed description can be found in attached technical documentation.
	 **/
	FACE_ATTRIBUTE_COND_CROP("faceattr.condition.crop"),
	/**
	 * Template (attribute - 23) Allowed range: <0, 0>(no value) Detailed description can be found in attached technical documentation.
	 */
	FACE_ATTRIBUTE_COND_TEMPLATE("faceattr.condition.template"),
	/**
	 * Eye distance (attribute - 24) Allowed range: <0, 1000000> Detailed description can be found in attached technical documentation.
	 **/
	FACE_ATTRIBUTE_COND_EYE_DISTANCE("faceattr.condition.eye_distance"),
	/**
	 * Face confidence (attribute - 25) Allowed range: <0, 1000000> Detailed description can be found in attached technical documentation.
	 **/
	FACE_ATTRIBUTE_COND_FACE_CONFIDENCE("faceattr.condition.face_confidence"),
	
	/**
	 * Minimal face size to track
	 **/
	TRACK_MIN_FACE_SIZE("track.fd.min_face_size"),
	/**
	 * Maximal face size to track
	 **/
	TRACK_MAX_FACE_SIZE("track.fd.max_face_size"),
	/**
	 * Frequency in ms or -1 for no detection, 0 for default detection each 1s (except liveness dot mode, where is default e.g. detection each frame) or some positive value and then we do detection each X-ms
	 **/
	TRACK_FACE_DISCOVERY_FREQUENCE_MS("track.fd.discovery_frequence_ms"),
	/**
	 * 0 = false, 1 = true.
	 * Enables deep tracking even if first face element is discovered.
	 * Set parameter only if you know what you are doing.
	 **/
	TRACK_DEEP_TRACK("track.deep_track"),
	TRACK_MOTION_OPTIMIZATION("track.motion_optimization"),
	TRACK_TRACKING_MODE("track.tracking_mode"),
	/**
	 * To effect of liveness, the minimal amount of dot positions must be added to Track
	 **/
	TRACK_MIN_DOT_POSITION_COUNT("track.min_liveness_dot_positions"),
	/**
	 * see TrackSpeedAccuracyMode for accepted values
	 **/
	TRACK_SPEED_ACCURACY_MODE("track.speed_accuracy_mode"),

	COUNT_CONFIDENCE_THRESHOLD("oc.face_confidence_threshold"),
	COUNT_REDETECT_TIME_DELTA("oc.time_delta"),
	COUNT_MATCH_THRESHOLD("oc.face_match_threshold"),
	COUNT_TEMPLATE_MERGE("oc.template_merge"),
	COUNT_REQUIRE_MOVEMENT("oc.require_movement");
	
	private final String str;
	Parameter(String _str) { str = _str; }
	
	public String toString() { return str; }
	public boolean equalsStr(String s) { return s.equalsIgnoreCase(str); }
}
