/*
 * RawImage reporting a single channel, giving one byte per pixel in the base layout.
 */
package com.bribetra.commons.img;

public class RawGrayscaleImage extends RawImage {

	public RawGrayscaleImage(int width, int height, byte[] pixelData) {
		super(width, height, pixelData);
	}

	@Override
	public int getChannelCount() {
		return 1;
	}
}
