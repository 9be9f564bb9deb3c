/*
 * Declares the JNA binding to the native library. Each method maps by name to a native function,
 * handles are opaque Pointers, and output values come back through ByReference objects and arrays
 * the caller allocates. Every function except IFACE_GetProductString returns an int status code of
 * the kind IFaceException.check reads. IFACE_GetErrorMessage turns such a code into text. Callers
 * obtain an instance through IFaceLibFactory.
 */
package com.bribetra.iface;

import com.sun.jna.Library;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.FloatByReference;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.LongByReference;
import com.sun.jna.ptr.PointerByReference;

interface IFaceLib extends Library {

	String IFACE_GetProductString();

	/**
	 * messageLength tells the native side how large the message array is. IFaceException passes a
	 * 512-byte array and reads it back with Native.toString.
	 */
	int IFACE_GetErrorMessage(int errCode, int messageLength, byte[] message);

	int IFACE_GetVersionInfo(IntByReference versionMajor,
			IntByReference versionMinor, IntByReference versionPatch);

	int IFACE_Init();

	int IFACE_InitWithLicence(byte[] license, int licenseLength);

	int IFACE_Terminate();

	int IFACE_GetHardwareId(byte[] hardwareIdBuffer, IntByReference hardwareIdLength);

	int IFACE_GetLicenseValue(String licenseName, byte[] licenseValueBuffer, IntByReference licenseValueLength);

	int IFACE_SetLogger(int threshold, String loggerPath);

	/**
	 * These two functions form a pair: paramSize receives a byte count, and paramValueSize gives
	 * the length of the paramValue array handed to IFACE_GetParam.
	 */
	int IFACE_GetParamSize(Pointer entityNative, String paramName, IntByReference paramSize);

	int IFACE_GetParam(Pointer entityNative, String paramName, byte[] paramValue, int paramValueSize);

	int IFACE_SetParam(Pointer entityNative, String paramName, String paramValue);

	/**
	 * The width, height and raw size come back through IntByReference, and rawImageData is an
	 * array the caller supplies.
	 */
	int IFACE_LoadImage(String imagePath, IntByReference imageWidth,
			IntByReference imageHeight, IntByReference rawImageSize,
			byte[] rawImageData);

	int IFACE_LoadImageFromMemory(byte[] encodedImage,
			int encodedImageSize, IntByReference imageWidth,
			IntByReference imageHeight, IntByReference rawImageSize,
			byte[] rawImageData);
	
	int IFACE_SaveImageToMemory(byte[] pixelData, int width, int height,
			int channelCount, int type, IntByReference encodedImageSize, byte[] encodedImageData);
	
	int IFACE_SaveImage(String path, int width, int height, int channelCount, byte[] pixelData);

	/**
	 * bgrDataCapacity gives the room available in bgrData, while invalidPixelCount and bgrDataSize
	 * are output values.
	 */
	int IFACE_ConvertYUV2BGR_NV21(byte[] yuvData,
			int width, int height, int yuvSize, int bgrDataCapacity,
			byte[] bgrData, IntByReference invalidPixelCount,
			IntByReference bgrDataSize);

	/**
	 * The PointerByReference receives the new native handle. Once that handle is wrapped in an
	 * IFaceEntity subclass, close releases it through IFACE_ReleaseEntity.
	 */
	int IFACE_CreateFaceHandler(PointerByReference handler);

	int IFACE_DeserializeEntity(Pointer instance, byte[] in, int inSize);

	int IFACE_CloneEntity(Pointer originalEntity, Pointer clonedEntity);

	/**
	 * IFaceEntity.close calls this, and the status passes through IFaceException.check before the
	 * Java field is cleared.
	 */
	int IFACE_ReleaseEntity(Pointer entity);

	/**
	 * faces is an array of native handles like the one IFaceEntity.getPointers builds, and
	 * faceCount is an output value.
	 */
	int IFACE_DetectFaces(byte[] imgData, int imgWidth,
			int imgHeight, float minObjSize, float maxObjSize, Pointer handler,
			IntByReference faceCount, Pointer[] faces);
	
	int IFACE_DetectFacesOfArea(byte[] imgData, int imgWidth,
			int imgHeight, float minAreaShare, Pointer handler,
			IntByReference faceCount, Pointer[] faces);

	int IFACE_DetectFaceForced(byte[] imgData, int imgWidth,
			int imgHeight, float x, float y, Pointer handler,
			IntByReference faceCount, Pointer face);

	/**
	 * The four float arrays run in parallel, with count telling the native side how many positions
	 * they hold.
	 */
	int IFACE_DetectFacesAtPositions(byte[] imgData, int imgWidth,
			int imgHeight, int count, float[] eyePosX, float[] eyePosY,
			float[] mouthPosX, float[] mouthPosY, Pointer handler, Pointer[] faces);

	int IFACE_GetFaceCropRectangle(Pointer handler, Pointer face,
			int normalize, float[] rectangle);

	int IFACE_GetFaceBasicInfo(Pointer handler, Pointer face, FloatByReference x,
			FloatByReference y, FloatByReference valence,
			FloatByReference width, FloatByReference height);

	int IFACE_GetFaceCropImage(Pointer handler, Pointer face,
			int normalize, IntByReference imageWidth, IntByReference imageHeight,
			IntByReference imageDataSize, byte[] imageData);
	
	int IFACE_GetFaceFeatures(Pointer handler, Pointer face, int[] featureTypes,
			int scalesCount, float[] scaleX, float[] scaleY, float[] positions);
	
	int IFACE_SetFaceFeatures(Pointer handler, Pointer face, byte[] imgData, int imgDataSize, int channels,
			int[] featureTypes, int featureCount, float[] eyePosX, float[] eyePosY, float validityRadiusDiv);
	
	int IFACE_GetFaceSegmentation(Pointer handler, Pointer face, int scaleWidth, int scaleHeight,
			IntByReference imageWidth, IntByReference imageHeight, IntByReference channels, 
			IntByReference imageDataSize, byte[] imageData);

	int IFACE_GetFaceAttributeRangeStatus(Pointer handler, Pointer face, int attribute, IntByReference status);
	
	int IFACE_GetFaceAttributeDependenciesStatus(Pointer handler, Pointer face, int attribute, IntByReference status);
	
	int IFACE_GetFaceAttribute(Pointer handler, Pointer face, int attribute, FloatByReference value);
	
	int IFACE_GetFaceAttributeRaw(Pointer handler, Pointer face, int attribute, FloatByReference value);
	
	int IFACE_CreateTemplate(final Pointer handler, final Pointer face,
			final int normalize, IntByReference max_size, byte[] templateData);

	/**
	 * templates takes one native pointer for each entry in faceHandles, and templateSize comes
	 * back through an IntByReference.
	 */
	int IFACE_CreateTemplateBatch(Pointer handler, int faceCount, Pointer[] faceHandles,
			IntByReference templateSize, Pointer[] templates);
	
	/**
	 * Like IFACE_CreateFaceHandler, this writes a new handle into the PointerByReference, and that
	 * handle later needs IFACE_ReleaseEntity.
	 */
	int IFACE_CreateObject(PointerByReference object);
	
	int IFACE_CreateObjectHandler(final PointerByReference handler, final Pointer face);
	
	/**
	 * frameId is a Java long, which JNA maps to a 64-bit native integer. LongByReference in
	 * IFACE_GetObjectTiming works the same way.
	 */
	int IFACE_TrackObjects(Pointer handler, byte[] imgData, int imgWidth,
			int imgHeight, long frameId, int maxCount, Pointer[] objects);
	
	int IFACE_SetTrackingAreaMask(Pointer handler, byte[] mask, int maskWidth, int maskHeight);
	
	int IFACE_SetTrackingObjects(Pointer handler, int objectCount, Pointer[] objects,
			int faceImageNormalize, int[] positionX, int[] positionY,
			int[] positionWidth, int[] positionHeight);
	
	int IFACE_GetObjectBoundingBox(Pointer handler, Pointer object, FloatByReference positionX,
			FloatByReference positionY, FloatByReference positionWidth, FloatByReference positionHeight);
	
	int IFACE_GetObjectTrajectory(Pointer handler, Pointer object, IntByReference trajectorySize,
			float[] positionX, float[] positionY, float[] positionWidth, float[] positionHeight, long[] frameIds);

	int IFACE_GetObjectType(Pointer handler, Pointer object, IntByReference type);

	int IFACE_GetObjectId(Pointer handler, Pointer object, IntByReference id);

	int IFACE_GetObjectScore(Pointer handler, Pointer object, FloatByReference score);

	int IFACE_GetObjectState(Pointer handler, Pointer object, IntByReference state);

	int IFACE_GetObjectTiming(Pointer handler, Pointer object, LongByReference from, LongByReference last);
	
	int IFACE_GetFaceFromObject(Pointer handler, Pointer faceDest, Pointer object, int objectIndex);
	
	int IFACE_CreateFace(PointerByReference handler);
	
	int IFACE_DeserializeFace(Pointer handler, Pointer destFace, byte[] buffer, int bufferSize);
	
	int IFACE_SerializeFace(Pointer handler, Pointer objectHandle, byte[] buffer, IntByReference bufferSize);
	
	int IFACE_CleanObject(Pointer handler, Pointer object);
	
	int IFACE_EstimateUniqueObjects(Pointer handler, Pointer[] objects, Pointer[] outputObjects, 
			IntByReference uniqueObjectsCount);
	
	int IFACE_SerializeEntity(Pointer handler, byte[] buffer, IntByReference bufferSize);
	
	int IFACE_GetLivenessState(Pointer handler, Pointer objectHandle, IntByReference livenessState, IntByReference attribute);
	
	int IFACE_GetLivenessScore(Pointer handler, Pointer objectHandle, FloatByReference score);
	
	int IFACE_SetLivenessDotPosition(Pointer handler, int x, int y, long timestamp);
	
	/**
	 * Both templates are passed as raw byte arrays, and the comparison result arrives in score.
	 */
	int IFACE_MatchTemplate(Pointer handler, byte[] probeTemplate,
			byte[] referenceTemplate, FloatByReference score);
	
	/**
	 * The major and minor version and the quality come back through out-parameters, which are the
	 * values TemplateInfo holds as a Version and an int.
	 */
	int IFACE_GetTemplateInfo(Pointer handler, byte[] probeTemplate,
			IntByReference versionMajor, IntByReference versionMinor, IntByReference quality);
}
