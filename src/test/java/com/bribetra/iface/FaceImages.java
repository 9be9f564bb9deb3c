package com.bribetra.iface;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/** Test pictures: drawn faces (skin-toned ovals with eyes and a mouth) on a bluish background. */
class FaceImages {

	static final Color SKIN = new Color(224, 172, 105);
	static final Color BACKGROUND = new Color(190, 205, 230);

	static BufferedImage canvas(int width, int height) {
		// Three bytes per pixel in blue, green, red order, the same order the loaded raw images
		// are checked in.
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_3BYTE_BGR);
		Graphics2D g = img.createGraphics();
		g.setColor(BACKGROUND);
		g.fillRect(0, 0, width, height);
		g.dispose();
		return img;
	}

	/** A face in the box x, y, w, h; wide draws another face (wide mouth, large eyes). */
	static void drawFace(BufferedImage img, int x, int y, int w, int h, boolean wide) {
		Graphics2D g = img.createGraphics();
		g.setColor(SKIN);
		g.fillOval(x, y, w, h);
		g.setColor(Color.DARK_GRAY);
		// Eye diameter is w / 10, or w / 5 when wide. For w = 120 that is 12, centred at 30% and
		// 70% of the width and at 40% of the height.
		int eye = wide ? w / 5 : w / 10;
		g.fillOval(x + w * 3 / 10 - eye / 2, y + h * 2 / 5 - eye / 2, eye, eye);
		g.fillOval(x + w * 7 / 10 - eye / 2, y + h * 2 / 5 - eye / 2, eye, eye);
		int mouth = wide ? w * 3 / 5 : w / 4;
		// The mouth bar is w / 4 wide (30 for w = 120), or 3w / 5 when wide. Its top is at 3/4 of
		// the height less h / 30.
		g.fillRect(x + w / 2 - mouth / 2, y + h * 3 / 4 - h / 30, mouth, wide ? h / 8 : h / 15);
		g.dispose();
	}

	static byte[] png(BufferedImage img) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** One face at 100, 60, 120 x 150 in a 400 x 300 picture. */
	static byte[] oneFace() throws IOException {
		BufferedImage img = canvas(400, 300);
		// The face box covers 120 x 150 = 18000 of 400 x 300 = 120000 pixels, so 0.15 of the
		// picture.
		drawFace(img, 100, 60, 120, 150, false);
		return png(img);
	}

	/** A large face (160 wide) and a small, different one (80 wide). */
	static byte[] twoFaces() throws IOException {
		BufferedImage img = canvas(500, 300);
		drawFace(img, 40, 40, 160, 200, false);
		drawFace(img, 320, 80, 80, 100, true);
		return png(img);
	}
}
