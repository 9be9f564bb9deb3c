/*
 * Converts NV21 YUV camera frames into BGR raw images through a native library call, with optional
 * rotation and mirroring. The converter is obtained through a lazily created shared instance.
 */
package com.bribetra.iface;

import android.graphics.YuvImage;

import com.bribetra.commons.img.RawBGRImage;
import com.sun.jna.ptr.IntByReference;

public class ConvertorYUV {

	private static ConvertorYUV instance = null;

	private ConvertorYUV() {
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized ConvertorYUV getInstance() {
		if (instance == null) {
			instance = new ConvertorYUV();
		}
		return instance;
	}

	public RawBGRImage toBgrNV21(YuvImage yuv, int rotateDestImage, boolean mirrorImage) {
		return toBgrNV21(yuv.getYuvData(), yuv.getWidth(), yuv.getHeight(), rotateDestImage, mirrorImage);
	}

	public RawBGRImage toBgrNV21(byte[] yuv, int width, int height, int rotate, boolean mirror) {
		IntByReference newWidth = new IntByReference();
		IntByReference newHeight = new IntByReference();

		// The output buffer holds three bytes per source pixel. The returned image's size comes
		// from the native newWidth and newHeight outputs, not from the inputs.
		byte[] result = new byte[width * height * 3];

		// The mirror flag is passed as 1 or 0, and the native return code goes to
		// IFaceException.check.
		IFaceException.check(IFace.getIFaceLib().IFACE_ConvertYUV2BGR_NV21(yuv, width, height, rotate, mirror ? 1 : 0, result, newWidth, newHeight));
		return new RawBGRImage(newWidth.getValue(), newHeight.getValue(), result);
	}

}
