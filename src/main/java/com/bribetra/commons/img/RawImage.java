/*
 * Keeps width, height and the pixel array exactly as passed, with no size check; subclasses fix
 * the channel count, which toString reports.
 */
package com.bribetra.commons.img;

/** Uncompressed image: rows of pixels, each of getChannelCount() bytes. */
public abstract class RawImage {

	public final int width;
	public final int height;
	public final byte[] pixelData;

	protected RawImage(int width, int height, byte[] pixelData) {
		this.width = width;
		this.height = height;
		this.pixelData = pixelData;
	}

	public abstract int getChannelCount();

	@Override
	public String toString() {
		// A null pixelData prints as 0 bytes, for example RawBGRImage[2x3, 3 channels, 0 bytes].
		return getClass().getSimpleName() + "[" + width + "x" + height + ", " + getChannelCount() + " channels, "
				+ (pixelData == null ? 0 : pixelData.length) + " bytes]";
	}
}
