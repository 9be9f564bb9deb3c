/*
 * Wraps a native face object reached through JNA. It reads eye positions, landmark features,
 * attributes, segmentation masks, crops and templates, and it can set features, serialize,
 * deserialize and clone. Each operation passes the face's native pointer together with a face
 * handler's native pointer, and overloads that omit the handler use the stored default. Calls that
 * return variable-size data run twice: first with a null buffer to learn the size, then with an
 * array of that size. A read-write lock orders some native calls: serialization is exclusive,
 * while basic info, feature, attribute and template reads share access.
 */
package com.bribetra.iface;

import com.bribetra.commons.EnumUtils;
import com.bribetra.commons.geom.PointF;
import com.bribetra.commons.img.RawBGRAImage;
import com.bribetra.commons.img.RawBGRImage;
import com.bribetra.commons.img.RawGrayscaleImage;
import com.bribetra.commons.img.RawImage;
import com.bribetra.iface.enums.FaceAttributeDependenciesStatus;
import com.bribetra.iface.enums.FaceAttributeId;
import com.bribetra.iface.enums.FaceAttributeRangeStatus;
import com.bribetra.iface.enums.FaceCropMethod;
import com.bribetra.iface.enums.FaceFeatureId;
import com.bribetra.iface.enums.IFaceExceptionCode;
import com.bribetra.iface.enums.ImageSaveType;
import com.bribetra.iface.enums.SegmentationImageType;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.FloatByReference;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class Face extends IFaceEntity {

	/**
	 * Only serialize takes the write lock; getBasicInfo, getFeatures, the getAttribute and
	 * getAttributeRaw variants and createTemplate take the read lock; setFeatures, the status
	 * queries, segmentation, crop and clone take neither.
	 */
	private final ReadWriteLock serializeLock = new ReentrantReadWriteLock();
	private final Lock readLock = serializeLock.readLock();
	private final Lock writeLock = serializeLock.writeLock();
	
	/**
	 * Used by every overload without a handler argument; the setter can replace it at any time,
	 * and a null value makes those overloads throw NullPointerException when they read its
	 * entityNative.
	 */
	private FaceHandler defaultFaceHandler;

	public Face(FaceHandler defaultFaceHandler) {
		// create() runs before the superclass receives the pointer, so the native face exists
		// before the default handler is stored.
		super(create());
		this.defaultFaceHandler = defaultFaceHandler;
	}

	public void setDefaultFaceHandler(FaceHandler defaultFaceHandler){
		this.defaultFaceHandler = defaultFaceHandler;
	}
	
	public FaceHandler getDefaultFaceHandler(){
		return defaultFaceHandler;
	}
	
	private static Pointer create() {
		// The native call writes the new face pointer into this out-reference, and the returned
		// status passes through check before the pointer is read.
		PointerByReference faceNativeRef = new PointerByReference();
		check(getIFaceLib().IFACE_CreateFace(faceNativeRef));
		return faceNativeRef.getValue();
	}

	/**
	 * Creates serializable representation of face
	 */
	public byte[] serialize() throws IFaceException{
		return serialize(getDefaultFaceHandler());
	}

	public byte[] serialize(FaceHandler faceHandler) throws IFaceException{
		IntByReference sizeReference = new IntByReference();

		// Holding the write lock across both native calls keeps the size from the first pass
		// paired with the fill in the second, with no read-locked call running in between.
		writeLock.lock();
		try {
			// First pass with a null buffer only reports the required byte count through
			// sizeReference.
			check(getIFaceLib().IFACE_SerializeFace(entityNative, faceHandler.entityNative, null, sizeReference));
			byte[] data = new byte[sizeReference.getValue()];
			// Second pass fills the array sized from the first pass.
			check(getIFaceLib().IFACE_SerializeFace(entityNative, faceHandler.entityNative, data, sizeReference));
			return data;
		} finally {
			writeLock.unlock();
		}
	}

	/**
	 * Deserialize face from serialized representation
	 */
	public static Face deserialize(byte[] data, FaceHandler defaultFaceHandler) throws IFaceException {
		// A fresh native face is created first and the data is loaded into it; the same handler
		// serves for decoding and becomes the new face's default, and a null data array throws
		// NullPointerException at data.length.
		Face face = new Face(defaultFaceHandler);
		check(getIFaceLib().IFACE_DeserializeFace(face.entityNative, defaultFaceHandler.entityNative, data, data.length));

		return face;
	}

	public FaceBasicInfo getBasicInfo() throws IFaceException {
		return getBasicInfo(getDefaultFaceHandler());
	}

	public FaceBasicInfo getBasicInfo(FaceHandler faceHandler) throws IFaceException {
		// Five out-parameters receive the eye coordinates and score; they are read only after the
		// lock is released.
		FloatByReference rightEyeX, rightEyeY, leftEyeX, leftEyeY, score;
		rightEyeX = new FloatByReference();
		rightEyeY = new FloatByReference();
		leftEyeX = new FloatByReference();
		leftEyeY = new FloatByReference();
		score = new FloatByReference();

		readLock.lock();
		try {
			check(getIFaceLib().IFACE_GetFaceBasicInfo(entityNative, faceHandler.entityNative, rightEyeX, rightEyeY, leftEyeX, leftEyeY, score));
		} finally {
			readLock.unlock();
		}

		return new FaceBasicInfo(rightEyeX.getValue(), rightEyeY.getValue(), leftEyeX.getValue(), leftEyeY.getValue(), score.getValue());
	}

	public FaceFeature[] getFeatures(FaceFeatureId... featureID) throws IFaceException {
		return getFeatures(featureID, getDefaultFaceHandler());
	}

	public FaceFeature[] getFeatures(FaceFeatureId[] featureID, FaceHandler faceHandler) throws IFaceException {
		float[] posX = new float[featureID.length];
		float[] posY = new float[featureID.length];
		float[] scores = new float[featureID.length];
		int[] ids = new int[featureID.length];

		// Ids keep the caller's order, so native results at index i belong to featureID[i].
		for(int i = 0; i < featureID.length; i++)
			ids[i] = featureID[i].getNativeValue();

		readLock.lock();
		try {
			check(getIFaceLib().IFACE_GetFaceFeatures(entityNative, faceHandler.entityNative, ids, featureID.length, posX, posY, scores));
		} finally {
			readLock.unlock();
		}

		// Entries scored -2 are dropped and other entries at or below -1 keep their position with
		// a null score, so the result can be shorter than the request; scores {0.8, -1, -2} give
		// two features, the first scored 0.8 and the second with null score, and nothing for the
		// third.
		List<FaceFeature> result = new ArrayList<>();
		Float score;
		for(int i = 0; i < featureID.length; i++){
			score = null;
			// SCORE_UNDEFINED - unknown feature
			if(scores[i] != -2){
				// SCORE_FEATURE_NOT_PRESENT
				if(scores[i] > -1.0f)
					score = scores[i];

				result.add(new FaceFeature(posX[i], posY[i], score, featureID[i]));
			}

		}
		return result.toArray(new FaceFeature[result.size()]);
	}
	
	public void setFeatures(byte[] encodedPixels, FaceFeatureId[] featureIds, PointF[] points, float threshold) throws IFaceException {
		setFeatures(encodedPixels, featureIds, points, threshold, getDefaultFaceHandler());
	}
	
	public void setFeatures(byte[] encodedPixels, FaceFeatureId[] featureIds, PointF[] points, float threshold, FaceHandler faceHandler) throws IFaceException {
		// The encoded bytes are first decoded through the IFace singleton into a raw BGR image,
		// which the raw-image overload then uses.
		setFeatures(IFace.getInstance().loadImageFromMemory(encodedPixels), featureIds, points, threshold, faceHandler);
	}
	
	public void setFeatures(RawBGRImage img, FaceFeatureId[] featureIds, PointF[] points, float threshold) throws IFaceException {
		setFeatures(img, featureIds, points, threshold, getDefaultFaceHandler());
	}
	
	public void setFeatures(RawBGRImage img, FaceFeatureId[] featureIds, PointF[] points, float threshold, FaceHandler faceHandler) 
			throws IFaceException {
		// Feature ids and points are paired by index, so differing lengths are rejected before any
		// native call.
		if (featureIds.length != points.length)
			throw new IFaceException(IFaceExceptionCode.PARAM_GENERIC);
		
		float[] posX = new float[points.length];
		float[] posY = new float[points.length];
		int[] ids = new int[points.length];
		for(int i = 0; i < points.length; i++) {
			posX[i] = points[i].getX();
			posY[i] = points[i].getY();
			ids[i] = featureIds[i].getNativeValue();
		}
		
		// The image's raw pixels and size go straight to native code along with the parallel id
		// and coordinate arrays; the threshold is forwarded unchanged.
		check(getIFaceLib().IFACE_SetFaceFeatures(entityNative, faceHandler.entityNative, 
				img.pixelData, img.width, img.height, ids, ids.length, posX, posY, threshold));
	}

	public float getAttribute(FaceAttributeId id) throws IFaceException {
		return getAttribute(id, getDefaultFaceHandler());
	}

	public float getAttribute(FaceAttributeId id, FaceHandler faceHandler) throws IFaceException {
		FloatByReference resultReference = new FloatByReference();

		readLock.lock();
		try {
			check(getIFaceLib().IFACE_GetFaceAttribute(entityNative, faceHandler.entityNative, id.getNativeValue(), resultReference));
		} finally {
			readLock.unlock();
		}

		return resultReference.getValue();
	}

	/**
	 * Returns null instead of throwing when the native status equals any of the listed codes; any
	 * other failing status still goes through check.
	 */
	public Float getAttribute(FaceAttributeId id, IFaceExceptionCode... codes) throws IFaceException {
		return getAttribute(id, codes, getDefaultFaceHandler());
	}

	public Float getAttribute(FaceAttributeId id, IFaceExceptionCode[] codes, FaceHandler faceHandler) throws IFaceException{
		FloatByReference resultReference = new FloatByReference();

		readLock.lock();

		// The native status is kept rather than checked at once, so it can be compared against the
		// caller's codes.
		int result = getIFaceLib().IFACE_GetFaceAttribute(entityNative, faceHandler.entityNative, id.getNativeValue(), resultReference);

		readLock.unlock();

		// With codes {A, B} and a native status equal to B, the method returns null and the output
		// value is never read.
		for(IFaceExceptionCode code: codes)
			if(code.getNativeValue() == result)
				return null;

		check(result);
		return resultReference.getValue();
	}

	public float getAttributeRaw(FaceAttributeId id) throws IFaceException {
		return getAttributeRaw(id, getDefaultFaceHandler());
	}

	/**
	 * Same flow as getAttribute but through the native raw-attribute call.
	 */
	public float getAttributeRaw(FaceAttributeId id, FaceHandler faceHandler) throws IFaceException {
		FloatByReference resultReference = new FloatByReference();

		readLock.lock();
		try {
			check(getIFaceLib().IFACE_GetFaceAttributeRaw(entityNative, faceHandler.entityNative, id.getNativeValue(), resultReference));
		} finally {
			readLock.unlock();
		}

		return resultReference.getValue();
	}

	public Float getAttributeRaw(FaceAttributeId id, IFaceExceptionCode... codes) throws IFaceException{
		return getAttributeRaw(id, codes, getDefaultFaceHandler());
	}

	/**
	 * Mirrors the tolerant getAttribute variant, returning null for any listed status code.
	 */
	public Float getAttributeRaw(FaceAttributeId id, IFaceExceptionCode[] codes, FaceHandler faceHandler) throws IFaceException{
		FloatByReference resultReference = new FloatByReference();

		readLock.lock();

		int result = getIFaceLib().IFACE_GetFaceAttributeRaw(entityNative, faceHandler.entityNative, id.getNativeValue(), resultReference);

		readLock.unlock();

		for(IFaceExceptionCode code: codes)
			if(code.getNativeValue() == result)
				return null;

		check(result);
		return resultReference.getValue();
	}

	public FaceAttributeDependenciesStatus getAttributeDependenciesStatus(FaceAttributeId id) throws IFaceException {
		return getAttributeDependenciesStatus(id, getDefaultFaceHandler());
	}

	public FaceAttributeDependenciesStatus getAttributeDependenciesStatus(FaceAttributeId id, FaceHandler faceHandler) throws IFaceException {
		IntByReference result = new IntByReference();

		check(getIFaceLib().IFACE_GetFaceAttributeDependenciesStatus(entityNative, faceHandler.entityNative, id.getNativeValue(), result));

		// EnumUtils maps the native integer to the matching enum constant.
		return EnumUtils.get(FaceAttributeDependenciesStatus.class, result.getValue());
	}

	public FaceAttributeRangeStatus getAttributeRangeStatus(FaceAttributeId id) throws IFaceException {
		return getAttributeRangeStatus(id, getDefaultFaceHandler());
	}

	public FaceAttributeRangeStatus getAttributeRangeStatus(FaceAttributeId id, FaceHandler faceHandler) throws IFaceException {
		IntByReference result = new IntByReference();

		check(getIFaceLib().IFACE_GetFaceAttributeRangeStatus(entityNative, faceHandler.entityNative, id.getNativeValue(), result));

		return EnumUtils.get(FaceAttributeRangeStatus.class, result.getValue());
	}

	public byte[] getSegmentation(FaceCropMethod cropMethod, SegmentationImageType segmImageType, ImageSaveType saveImageType) throws IFaceException {
		return getSegmentation(cropMethod, segmImageType, saveImageType, getDefaultFaceHandler());
	}

	public byte[] getSegmentation(FaceCropMethod cropMethod, SegmentationImageType segmImageType, ImageSaveType saveImageType, FaceHandler faceHandler) throws IFaceException {
		// The raw segmentation image is encoded into the requested file format through the IFace
		// singleton.
		return IFace.getInstance().saveImageToMemory(getSegmentation(cropMethod, segmImageType, faceHandler), saveImageType);
	}

	public RawImage getSegmentation(FaceCropMethod cropMethod, SegmentationImageType segmImageType) throws IFaceException{
		return getSegmentation(cropMethod, segmImageType, getDefaultFaceHandler());
	}

	public RawImage getSegmentation(FaceCropMethod cropMethod, SegmentationImageType segmImageType, FaceHandler faceHandler) throws IFaceException{
		IntByReference widthRef = new IntByReference();
		IntByReference heightRef = new IntByReference();
		IntByReference channelsRef = new IntByReference();
		IntByReference sizeRef = new IntByReference();

		// First pass with a null buffer reports width, height, channel count and byte size.
		check(getIFaceLib().IFACE_GetFaceSegmentation(entityNative, faceHandler.entityNative, cropMethod.getNativeValue(), segmImageType.getNativeValue(), widthRef, heightRef, channelsRef, sizeRef, null));

		byte[] data = new byte[sizeRef.getValue()];

		check(getIFaceLib().IFACE_GetFaceSegmentation(entityNative, faceHandler.entityNative, cropMethod.getNativeValue(), segmImageType.getNativeValue(), widthRef, heightRef, channelsRef, sizeRef, data));

		// The channel count picks the image type: 1 gives grayscale, 3 gives BGR, and any other
		// count, such as 4, gives BGRA.
		if(channelsRef.getValue() == 1)
			return new RawGrayscaleImage(widthRef.getValue(), heightRef.getValue(), data);

		if(channelsRef.getValue() == 3)
			return new RawBGRImage(widthRef.getValue(), heightRef.getValue(), data);

		return new RawBGRAImage(widthRef.getValue(), heightRef.getValue(), data);
	}

	public PointF[] getCropRectangle(FaceCropMethod cropMethod) throws IFaceException {
		return getCropRectangle(cropMethod, getDefaultFaceHandler());
	}

	public PointF[] getCropRectangle(FaceCropMethod cropMethod, FaceHandler faceHandler) throws IFaceException {
		// Eight floats hold four x, y pairs, turned into points in order: (data[0], data[1]), then
		// (data[2], data[3]), and so on.
		float[] data = new float[8];

		check(getIFaceLib().IFACE_GetFaceCropRectangle(entityNative, faceHandler.entityNative, cropMethod.getNativeValue(), data));

		return new PointF[]{
				new PointF(data[0], data[1]),
				new PointF(data[2], data[3]),
				new PointF(data[4], data[5]),
				new PointF(data[6], data[7]),
		};
	}

	public RawBGRImage getCropImage(FaceCropMethod cropMethod) throws IFaceException{
		return getCropImage(cropMethod, getDefaultFaceHandler());
	}

	public RawBGRImage getCropImage(FaceCropMethod cropMethod, FaceHandler faceHandler) throws IFaceException{
		IntByReference widthRef = new IntByReference();
		IntByReference heightRef = new IntByReference();
		IntByReference sizeRef = new IntByReference();

		// Same two-pass sizing as segmentation, but the result is always built as a BGR image with
		// no channel check.
		check(getIFaceLib().IFACE_GetFaceCropImage(entityNative, faceHandler.entityNative, cropMethod.getNativeValue(), widthRef, heightRef, sizeRef, null));

		byte[] data = new byte[sizeRef.getValue()];

		check(getIFaceLib().IFACE_GetFaceCropImage(entityNative, faceHandler.entityNative, cropMethod.getNativeValue(), widthRef, heightRef, sizeRef, data));

		return new RawBGRImage(widthRef.getValue(), heightRef.getValue(), data);
	}

	public byte[] getCropImage(FaceCropMethod cropMethod, ImageSaveType imageType) throws IFaceException {
		return getCropImage(cropMethod, imageType, getDefaultFaceHandler());
	}

	public byte[] getCropImage(FaceCropMethod cropMethod, ImageSaveType imageType, FaceHandler faceHandler) throws IFaceException {
		// The crop is taken as a raw BGR image and then encoded into the requested format.
		return IFace.getInstance().saveImageToMemory(getCropImage(cropMethod, faceHandler), imageType);
	}

	public byte[] createTemplate() throws IFaceException {
		return createTemplate(getDefaultFaceHandler());
	}

	public byte[] createTemplate(FaceHandler faceHandler) throws IFaceException {
		IntByReference sizeRef = new IntByReference();

		readLock.lock();
		try {
			// Both passes run under one read lock; the first reports only the template size.
			check(getIFaceLib().IFACE_CreateTemplate(entityNative, faceHandler.entityNative, 0, sizeRef, null));
			byte[] template = new byte[sizeRef.getValue()];
			check(getIFaceLib().IFACE_CreateTemplate(entityNative, faceHandler.entityNative, 0, sizeRef, template));
			return template;
		} finally {
			readLock.unlock();
		}
	}

	@Override
	public Face clone() throws IFaceException {
		return clone(getDefaultFaceHandler());
	}

	public Face clone(FaceHandler faceHandler) throws IFaceException {
		// A new native face is created first, then the native clone call copies this face's state
		// into it; the given handler becomes the clone's default.
		Face faceClone = new Face(faceHandler);
		check(getIFaceLib().IFACE_CloneEntity(entityNative, faceClone.entityNative));
		return faceClone;
	}

}
