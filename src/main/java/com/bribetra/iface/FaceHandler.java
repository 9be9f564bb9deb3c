/*
 * Wraps one native face handler, created in the constructor, and runs face detection, template
 * creation and template matching against it. Each detection method has a byte[] and a file path
 * overload, which decode through the IFace singleton into a RawBGRImage and then delegate to the
 * RawBGRImage variant. Detection preallocates Face objects and passes their native handles to the
 * library to fill. Unused Face objects are closed, and on a failing status all of them are closed,
 * so callers receive only the filled faces. Templates come back as plain byte arrays, which
 * matchTemplate and getTemplateInfo accept again.
 */
package com.bribetra.iface;

import com.bribetra.commons.geom.PointF;
import com.bribetra.commons.img.RawBGRImage;
import com.bribetra.iface.enums.IFaceExceptionCode;
import com.sun.jna.Memory;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.FloatByReference;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;

public class FaceHandler extends IFaceHandler {

	/**
	 * create() has to run inside the super(...) argument because super must be the first
	 * statement, so a failing native status makes the constructor throw before the superclass ever
	 * holds a handle.
	 */
	public FaceHandler() {
		super(create());
	}

	/**
	 * The native call writes the new handler pointer into the out-parameter, and its status goes
	 * through check before that pointer is read.
	 */
	private static Pointer create() throws IFaceException {
		PointerByReference instanceNative = new PointerByReference();

		check(getIFaceLib().IFACE_CreateFaceHandler(instanceNative));

		return instanceNative.getValue();
	}

	public Face[] detectFaces(byte[] imageBuff, float minSize, float maxSize, int maxDetections) throws IFaceException {
		RawBGRImage image = IFace.getInstance().loadImageFromMemory(imageBuff);
		return detectFaces(image, minSize, maxSize, maxDetections);
	}
	
	public Face[] detectFaces(String path, float minSize, float maxSize, int maxDetections) throws IFaceException {
		RawBGRImage image = IFace.getInstance().loadImage(path);
		return detectFaces(image, minSize, maxSize, maxDetections);
	}

	/**
	 * maxDetections does two jobs: it sizes the preallocated Face array and seeds the in/out
	 * count, which the native call overwrites with the number found. For example, maxDetections 5
	 * with two faces found leaves the count at 2, so faces[0..1] are returned and faces[2..4] are
	 * closed. A value of 0 gives an empty result, and a negative value fails at the array
	 * allocation.
	 */
	public Face[] detectFaces(RawBGRImage image, float minSize, float maxSize, int maxDetections) throws IFaceException {
		IntByReference detectionCountNative = new IntByReference(maxDetections);
		Face[] faces = new Face[maxDetections];
		for (int i = 0; i < faces.length; i++) {
			faces[i] = new Face(this);
		}

		try {
			check(getIFaceLib().IFACE_DetectFaces(
					image.pixelData, image.width, image.height, minSize, maxSize, 
					entityNative, detectionCountNative, getPointers(faces)));
		} catch (IFaceException e) {
			// None of the preallocated faces reaches the caller on failure, so every one is closed
			// before the exception is rethrown.
			for (Face face : faces)
				face.close();
			throw e;
		}

		// return only references that were detected
		Face[] detectedFaces = new Face[detectionCountNative.getValue()];
		for (int i = 0; i < detectedFaces.length; i++)
			detectedFaces[i] = faces[i];
		// The surplus Face objects beyond the reported count are closed here, and only the filled
		// ones are returned.
		for (int i = detectedFaces.length; i < faces.length; i++)
			faces[i].close();
		return detectedFaces;
	}
	
	public Face[] detectFacesOfArea(byte[] imageBuff, float minSize, int maxDetections) throws IFaceException {
		RawBGRImage image = IFace.getInstance().loadImageFromMemory(imageBuff);
		return detectFacesOfArea(image, minSize, maxDetections);
	}
	
	public Face[] detectFacesOfArea(String path, float minSize, int maxDetections) throws IFaceException {
		RawBGRImage image = IFace.getInstance().loadImage(path);
		return detectFacesOfArea(image, minSize, maxDetections);
	}
	
	/**
	 * Follows the same preallocate, trim and close flow as detectFaces, with no maximum face size
	 * argument.
	 */
	public Face[] detectFacesOfArea(RawBGRImage image, float minSize, int maxDetections) throws IFaceException {
		IntByReference detectionCountNative = new IntByReference(maxDetections);
		Face[] faces = new Face[maxDetections];
		for (int i = 0; i < faces.length; i++) {
			faces[i] = new Face(this);
		}

		try {
			check(getIFaceLib().IFACE_DetectFacesOfArea(
					image.pixelData, image.width, image.height, minSize, 
					entityNative, detectionCountNative, getPointers(faces)));
		} catch (IFaceException e) {
			for (Face face : faces)
				face.close();
			throw e;
		}

		// return only references that were detected
		Face[] detectedFaces = new Face[detectionCountNative.getValue()];
		for (int i = 0; i < detectedFaces.length; i++)
			detectedFaces[i] = faces[i];
		for (int i = detectedFaces.length; i < faces.length; i++)
			faces[i].close();
		return detectedFaces;
	}

	public Face detectFaceForced(String path, float x, float y) {
		RawBGRImage image = IFace.getInstance().loadImage(path);
		return detectFaceForced(image, x, y);
	}
	
	public Face detectFaceForced(byte[] imageBuff, float x, float y) {
		RawBGRImage image = IFace.getInstance().loadImageFromMemory(imageBuff);
		return detectFaceForced(image, x, y);
	}

	/**
	 * The count starts at 1, and the native call leaves it at 0 when it places no face at (x, y).
	 * In that case the Face is closed and null is returned instead of throwing. The rethrow here
	 * compiles without a throws clause only because IFaceException is unchecked.
	 */
	public Face detectFaceForced(RawBGRImage image, float x, float y) {
		Face face = new Face(this);

		IntByReference detectionCountNative = new IntByReference(1);
		try {
			check(getIFaceLib().IFACE_DetectFaceForced(
					image.pixelData, image.width, image.height, x, y, 
					entityNative, detectionCountNative, face.entityNative));
		} catch (IFaceException e) {
			face.close();
			throw e;
		}

		if (detectionCountNative.getValue() == 0) {
			face.close();
			return null;
		}
		return face;
	}

	public Face[] detectFacesAtPositions(byte[] imageBuff, PointF[] eyePositions,
			PointF[] mouthPositions) throws IFaceException {
		RawBGRImage image = IFace.getInstance().loadImageFromMemory(imageBuff);
		return detectFacesAtPositions(image, eyePositions, mouthPositions);
	}
	
	public Face[] detectFacesAtPositions(String path, PointF[] eyePositions,
			PointF[] mouthPositions) throws IFaceException {
		RawBGRImage image = IFace.getInstance().loadImage(path);
		return detectFacesAtPositions(image, eyePositions, mouthPositions);
	}

	/**
	 * Each eye position pairs with the mouth position at the same index, so both arrays must be
	 * the same length. A mismatch throws PARAM_GENERIC before any Face is created. The points are
	 * split into four parallel float arrays for the native call. Unlike the other detect methods,
	 * all facesToDetect faces are returned with no count trimming.
	 */
	public Face[] detectFacesAtPositions(RawBGRImage image, PointF[] eyePositions,
			PointF[] mouthPositions) throws IFaceException {
		if (eyePositions.length != mouthPositions.length)
			throw new IFaceException(IFaceExceptionCode.PARAM_GENERIC);
		int facesToDetect = eyePositions.length;
		float[] eyeXNative = new float[facesToDetect];
		float[] eyeYNative = new float[facesToDetect];
		float[] mouthXNative = new float[facesToDetect];
		float[] mouthYNative = new float[facesToDetect];
		for (int i = 0; i < facesToDetect; i++) {
			eyeXNative[i] = eyePositions[i].getX();
			eyeYNative[i] = eyePositions[i].getY();
			mouthXNative[i] = mouthPositions[i].getX();
			mouthYNative[i] = mouthPositions[i].getY();
		}

		Face[] faces = new Face[facesToDetect];
		Pointer[] facePointers = new Pointer[facesToDetect];
		for (int i = 0; i < faces.length; i++) {
			faces[i] = new Face(this);
			facePointers[i] = faces[i].entityNative;
		}

		try {
			check(getIFaceLib().IFACE_DetectFacesAtPositions(
					image.pixelData, image.width, image.height, facesToDetect, 
					eyeXNative, eyeYNative, mouthXNative, mouthYNative, entityNative, facePointers));
		} catch (IFaceException e) {
			for (Face face : faces)
				face.close();
			throw e;
		}
		return faces;
	}

	/**
	 * Uses two native calls. The first passes null for the buffers and reads back one per-template
	 * byte size. One native Memory block of that size is then allocated per face, and the second
	 * call fills them. For example, three faces with a reported size of 1000 give three 1000-byte
	 * arrays.
	 */
	public byte[][] createTemplateBatch(Face[] faces) throws IFaceException {
		Pointer[] facePointers = new Pointer[faces.length];
		for (int i = 0; i < faces.length; i++) {
			facePointers[i] = faces[i].entityNative;
		}

		IntByReference bufferSizeNative = new IntByReference();
		check(getIFaceLib()
				.IFACE_CreateTemplateBatch(entityNative, facePointers.length,
						facePointers, bufferSizeNative, null));
		Pointer[] templatePointers = new Pointer[facePointers.length];
		for (int i = 0; i < templatePointers.length; i++) {
			templatePointers[i] = new Memory(bufferSizeNative.getValue());
		}

		check(getIFaceLib()
				.IFACE_CreateTemplateBatch(entityNative, facePointers.length,
						facePointers, bufferSizeNative, templatePointers));

		// Copies each template out of native memory into a Java array so the result no longer
		// depends on the Memory blocks.
		byte[][] templateByteArrays = new byte[templatePointers.length][];
		for (int i = 0; i < templateByteArrays.length; i++) {
			Pointer buffer = templatePointers[i];
			templateByteArrays[i] = buffer.getByteArray(0,
					bufferSizeNative.getValue());
		}
		return templateByteArrays;
	}

	/**
	 * Both templates are passed as raw bytes, for example arrays returned by createTemplateBatch,
	 * and the native call writes the score into a float out-parameter.
	 */
	public float matchTemplate(byte[] probeTemplate, byte[] referenceTemplate)
			throws IFaceException {
		FloatByReference matchingScoreNative = new FloatByReference();
		check(getIFaceLib().IFACE_MatchTemplate(entityNative, probeTemplate,
				referenceTemplate, matchingScoreNative));
		return matchingScoreNative.getValue();
	}

	/**
	 * The format version and the quality come back through three int out-parameters and are packed
	 * into a TemplateInfo.
	 */
	public TemplateInfo getTemplateInfo(byte[] template)
			throws IFaceException {
		IntByReference versionMajorNative = new IntByReference();
		IntByReference versionMinorNative = new IntByReference();
		IntByReference qualityNative = new IntByReference();
		check(getIFaceLib().IFACE_GetTemplateInfo(entityNative, template,
				versionMajorNative, versionMinorNative, qualityNative));
		return new TemplateInfo(new Version(versionMajorNative.getValue(), versionMinorNative.getValue()),
				qualityNative.getValue());
	}
}
