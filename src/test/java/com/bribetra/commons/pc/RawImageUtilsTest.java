/*
 * Checks RawImageUtils conversions between raw pixel buffers and AWT images, points, sizes and
 * rectangles, by value and by round trip.
 */
package com.bribetra.commons.pc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.bribetra.commons.geom.RotableRectangle;
import com.bribetra.commons.img.RawBGRAImage;
import com.bribetra.commons.img.RawBGRImage;
import com.bribetra.commons.img.RawGrayscaleImage;

import org.junit.Test;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

public class RawImageUtilsTest {

	@Test
	public void rawImagesToAndFromAwt() {
		BufferedImage rgb = new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB);
		rgb.setRGB(1, 0, new Color(10, 20, 30).getRGB());
		RawBGRImage bgr = RawImageUtils.toRawBGRImage(rgb);
		assertEquals(3, bgr.width);
		// Pixel (1, 0) starts at byte 3 in a 3-byte-per-pixel row, and its bytes run blue, green,
		// red: 30, 20, 10.
		assertArrayEquals(new byte[] {30, 20, 10}, java.util.Arrays.copyOfRange(bgr.pixelData, 3, 6));
		assertEquals(new Color(10, 20, 30).getRGB(), RawImageUtils.toBufferedImage(bgr).getRGB(1, 0));

		RawGrayscaleImage grey = RawImageUtils.toRawGrayscaleImage(RawImageUtils.toBufferedImage(bgr));
		assertEquals(6, grey.pixelData.length);
		// Pixel 0 was never set, so it stays black and converts to grey 0.
		assertEquals(0, grey.pixelData[0]);
		assertEquals(grey.pixelData[1], RawImageUtils.toRawGrayscaleImage(RawImageUtils.toBufferedImage(grey)).pixelData[1]);

		RawBGRAImage bgra = new RawBGRAImage(1, 1, new byte[] {30, 20, 10, (byte) 128});
		// BGRA bytes 30, 20, 10, 128 must give red 10, green 20, blue 30 with alpha 128.
		assertEquals(new Color(10, 20, 30, 128).getRGB(), RawImageUtils.toBufferedImage(bgra).getRGB(0, 0));
	}

	@Test
	public void geometryToAndFromAwt() {
		RotableRectangle rect = RawImageUtils.rect(new Rectangle(2, 3, 10, 20));
		// point3 is the corner opposite (2, 3): 2 + 10 = 12 and 3 + 20 = 23.
		assertEquals(12, rect.point3.x);
		assertEquals(23, rect.point3.y);
		assertEquals(new Rectangle(2, 3, 10, 20), RawImageUtils.rect(rect));
		// A tilted rectangle maps to its bounding box: x runs 1 to 5 and y 1 to 4, giving origin
		// (1, 1) and size 4 by 3.
		assertEquals(new Rectangle(1, 1, 4, 3), RawImageUtils.rect(new RotableRectangle(3, 1, 5, 3, 3, 4, 1, 2)));
		assertEquals(7, RawImageUtils.awt(new java.awt.Point(7, 8)).x);
		assertEquals(9, RawImageUtils.awt(new com.bribetra.commons.geom.Dimension(9, 4)).width);
	}

	@Test(expected = NullPointerException.class)
	public void nullIsRefused() {
		RawImageUtils.rect((Rectangle) null);
	}
}
