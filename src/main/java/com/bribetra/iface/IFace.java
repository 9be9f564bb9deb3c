/*
 * Exposes library-wide operations of the native face library through a lazily created singleton:
 * initialisation, licensing, termination, version, hardware and licence queries, parameters, and
 * image decoding and encoding. Most methods that return variable-size data call the native
 * function twice. The first call passes a null buffer to learn the required size, and the second
 * fills an array of exactly that size. Every native status goes through check, and every call
 * reaches the library through IFaceLibFactory. The static get/set helpers take an entity handle,
 * which the public parameter methods leave null.
 */
package com.bribetra.iface;

import com.bribetra.commons.img.RawBGRImage;
import com.bribetra.commons.img.RawImage;
import com.bribetra.iface.enums.GlobalParameter;
import com.bribetra.iface.enums.ImageSaveType;
import com.bribetra.iface.enums.LoggerSeverityLevel;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;

public class IFace { 
	private static IFace instance = null;

	private IFace() {
	}

	/**
	 * Synchronized so that concurrent first calls cannot build two instances. The object has no
	 * fields, so every effect goes through the shared native binding.
	 */
	public synchronized static IFace getInstance() {
		if (instance == null) {
			instance = new IFace();
		}
		return instance;
	}

	/** Initializes IFace global state */
	public void init() throws IFaceException {
		check(getIFaceLib().IFACE_Init());
	}
	
	/** Initializes IFace global state with given license and initializes IFace global state */
	public void initWithLicence(byte[] licence) throws IFaceException {
		// The length is passed separately because the native side receives only the array data,
		// and a null licence fails at licence.length.
		check(getIFaceLib().IFACE_InitWithLicence(licence, licence.length));
	}

	/** Deinitializes IFace by freeing all the resources 
	 * that were allocated during lifetime of IFace */
	public void terminate() throws IFaceException {
		check(getIFaceLib().IFACE_Terminate());
	}

	/** Returns library version information. */
	public Version getVersion() throws IFaceException {
		IntByReference versionMajorNative = new IntByReference(0);
		IntByReference versionMinorNative = new IntByReference(0);
		IntByReference versionPatchNative = new IntByReference(0);
		check(getIFaceLib().IFACE_GetVersionInfo(versionMajorNative,
				versionMinorNative, versionPatchNative));

		// The product name is fixed to "IFace". The three numbers come from native out-parameters
		// that start at 0.
		return new Version("IFace", versionMajorNative.getValue(), versionMinorNative.getValue(),
				versionPatchNative.getValue());
	}
	
	public static String getProductString(){
		return getIFaceLib().IFACE_GetProductString();
	}
	
	/**
	 * The first call with a null buffer reports the length, and the second fills a buffer of that
	 * length. The bytes decode with the platform default charset, and trim drops any trailing NUL
	 * or space padding, since it removes every char up to U+0020.
	 */
	public String getHardwareId() throws IFaceException {
		IntByReference hardwareIdLengthNative = new IntByReference(0);
		check(getIFaceLib().IFACE_GetHardwareId(null, hardwareIdLengthNative));

		byte[] hardwareIdBytes = new byte[hardwareIdLengthNative.getValue()];
		check(getIFaceLib().IFACE_GetHardwareId(hardwareIdBytes, hardwareIdLengthNative));

		return new String(hardwareIdBytes).trim();
	}
	
	/**
	 * Uses the same length-then-fill sequence as getHardwareId, keyed by the licence entry name.
	 */
	public String getLicenseValue(String licenseName) throws IFaceException {
		IntByReference licenseValueLengthNative = new IntByReference(0);
		check(getIFaceLib().IFACE_GetLicenseValue(licenseName, null, licenseValueLengthNative));

		byte[] licenseValueBytes = new byte[licenseValueLengthNative.getValue()];
		check(getIFaceLib().IFACE_GetLicenseValue(licenseName, licenseValueBytes, licenseValueLengthNative));

		return new String(licenseValueBytes).trim();
	}
	
	/** Sets logging threshold and log file path*/
	public void setLogger(LoggerSeverityLevel threshold, String path) throws IFaceException {
		check(getIFaceLib().IFACE_SetLogger(threshold.getNativeValue(), path));
	}
	
	public String getParam(String paramName) throws IFaceException {
		return getParamInternal(null, paramName);
	}

	public void setParam(String paramName, String newParamValue) throws IFaceException {
		setParamInternal(null, paramName, newParamValue);
	}
	
	/**
	 * The native key is the enum constant's toString() text.
	 */
	public String getParam(GlobalParameter globalParameterName) throws IFaceException {
		return getParam(globalParameterName.toString());
	}
	
	public void setParam(GlobalParameter globalParameterName, String newParamValue) throws IFaceException {
		setParam(globalParameterName.toString(), newParamValue);
	}
	
	/**
	 * The size is queried first, then the value is read into a buffer of that size.
	 * Native.toString stops at the first NUL byte, so a terminator counted in the size is dropped
	 * from the returned string.
	 */
	static String getParamInternal(Pointer entityNative, String paramKey) throws IFaceException {
		IntByReference valueLengthNative = new IntByReference(0);
		check(getIFaceLib().IFACE_GetParamSize(entityNative, paramKey, valueLengthNative));

		byte[] buffer = new byte[valueLengthNative.getValue()];
		check(getIFaceLib().IFACE_GetParam(entityNative, paramKey, buffer, buffer.length));

		return Native.toString(buffer);
	}
	
	static void setParamInternal(Pointer entityNative, String paramKey, String newParamValue) throws IFaceException {
		check(getIFaceLib().IFACE_SetParam(entityNative, paramKey, newParamValue));
	}
	
	/**
	 * The first call with a null buffer reports the width, the height and the raw pixel buffer
	 * size. The second call decodes into an array of exactly that size.
	 */
	public RawBGRImage loadImage(String filePath) throws IFaceException {
		IntByReference imageWidth = new IntByReference();
		IntByReference imageHeight = new IntByReference();
		IntByReference bufferSize = new IntByReference();
		check(getIFaceLib().IFACE_LoadImage(filePath, imageWidth, imageHeight, bufferSize, null));

		byte[] buffer = new byte[bufferSize.getValue()];
		check(getIFaceLib().IFACE_LoadImage(filePath, imageWidth, imageHeight, bufferSize, buffer));

		return new RawBGRImage(imageWidth.getValue(), imageHeight.getValue(), buffer);
	}
	
	public RawBGRImage loadImageFromMemory(byte[] encodedImage) throws IFaceException {
		IntByReference imageWidth = new IntByReference();
		IntByReference imageHeight = new IntByReference();
		IntByReference bufferSize = new IntByReference();
		check(getIFaceLib().IFACE_LoadImageFromMemory(encodedImage, encodedImage.length, imageWidth, imageHeight,
				bufferSize, null));

		byte[] buffer = new byte[bufferSize.getValue()];
		check(getIFaceLib().IFACE_LoadImageFromMemory(encodedImage, encodedImage.length, imageWidth, imageHeight,
				bufferSize, buffer));

		return new RawBGRImage(imageWidth.getValue(), imageHeight.getValue(), buffer);
	}
	
	/**
	 * Skips the size query: the result takes width and height from the arguments rather than from
	 * anything the native call writes back, so the caller's width, height and size must describe
	 * the encoded image.
	 */
	public RawBGRImage loadImageFromMemory(byte[] encodedImage, int width, int height, int size) throws IFaceException {
		byte[] buffer = new byte[size];
		check(getIFaceLib().IFACE_LoadImageFromMemory(encodedImage, encodedImage.length, new IntByReference(width),
				new IntByReference(height), new IntByReference(size), buffer));

		return new RawBGRImage(width, height, buffer);
	}
	
	/**
	 * Encodes with the same two-call pattern, so the returned array is exactly the encoded size
	 * reported by the first call.
	 */
	public byte[] saveImageToMemory(RawImage image, ImageSaveType type) throws IFaceException{
		IntByReference bufferSize = new IntByReference();
		check(getIFaceLib().IFACE_SaveImageToMemory(image.pixelData, image.width, image.height, image.getChannelCount(), type.getNativeValue(), bufferSize, null));
		
		byte[] buffer = new byte[bufferSize.getValue()];
		check(getIFaceLib().IFACE_SaveImageToMemory(image.pixelData, image.width, image.height, image.getChannelCount(), type.getNativeValue(), bufferSize, buffer));
		
		return buffer;
	}

	private static void check(int errorCode) throws IFaceException {
		IFaceException.check(errorCode);
	}

	/**
	 * Each native call resolves the binding here, and the factory loads the library on first use.
	 */
	static IFaceLib getIFaceLib() {
		return IFaceLibFactory.get();
	}
}
