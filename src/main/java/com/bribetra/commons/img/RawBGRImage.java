/*
 * RawImage reporting three channels; toString shows it as RawBGRImage[WxH, 3 channels, N bytes].
 */
package com.bribetra.commons.img;

public class RawBGRImage extends RawImage {

	public RawBGRImage(int width, int height, byte[] pixelData) {
		super(width, height, pixelData);
	}

	@Override
	public int getChannelCount() {
		return 3;
	}
}
