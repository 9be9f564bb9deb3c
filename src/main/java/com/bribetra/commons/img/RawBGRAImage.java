/*
 * RawImage reporting four channels, so each pixel takes four bytes of pixelData.
 */
package com.bribetra.commons.img;

public class RawBGRAImage extends RawImage {

	public RawBGRAImage(int width, int height, byte[] pixelData) {
		super(width, height, pixelData);
	}

	@Override
	public int getChannelCount() {
		return 4;
	}
}
