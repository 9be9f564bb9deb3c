/*
 * Draws QR, EAN-13 and Code 128 symbols with ZXing's MultiFormatWriter and turns them into NV21
 * frames, or into a PNG behind a file Uri. QR codes go through QrCodeDecodeManager via ScanHelper,
 * and 1D frames go straight to JniBarcodeManager.readOneDimBarcodeYUV. The tests check that a URL
 * comes back as TypeUrl and other text as TypeText, and that a frame with no readable symbol fails
 * or reads null.
 */
package com.brivovik.common.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.net.Uri;

import com.brivovik.common.code.JniBarcodeManager;
import com.brivovik.common.code.type.TypeText;
import com.brivovik.common.code.type.TypeUrl;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/** QR codes through QrCodeDecodeManager, 1D codes through JniBarcodeManager. */
@RunWith(RobolectricTestRunner.class)
public class QrScanTest
{
	private static BitMatrix draw(String contents, BarcodeFormat format, int width, int height) throws Exception
	{
		// The UTF-8 hint makes non-ASCII text, such as the emoji below, encode as UTF-8 bytes.
		return new MultiFormatWriter().encode(contents, format, width, height,
				Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
	}

	/** NV21 frame of the code, black on white. */
	private static PreviewFrame frame(BitMatrix matrix)
	{
		int w = matrix.getWidth(), h = matrix.getHeight();
		byte[] nv21 = new byte[w * h * 3 / 2];
		for (int i = 0; i < nv21.length; i++)
			nv21[i] = (byte) (i < w * h && matrix.get(i % w, i / w) ? 0 : (i < w * h ? 255 : 128));
		return new PreviewFrame(nv21, w, h);
	}

	@Test
	public void qrFromFrameGivesUrlOrText() throws Exception
	{
		ScanHelper url = new ScanHelper().scanQr(frame(draw("https://www.brivovik.example/a?b=c", BarcodeFormat.QR_CODE, 240, 240)));
		assertEquals("succeed", url.mCalled);
		// Barcode type 1 is what this manager reports for these QR scans.
		assertEquals(1, url.mResult.getBarcodeType());
		assertEquals("https://www.brivovik.example/a?b=c", ((TypeUrl) url.mResult.getContensList().get(0)).getUrl());

		// The emoji is a surrogate pair in Java, and it must come back whole.
		ScanHelper text = new ScanHelper().scanQr(frame(draw("Party 🎉 at 8", BarcodeFormat.QR_CODE, 240, 240)));
		assertEquals("Party 🎉 at 8", ((TypeText) text.mResult.getContensList().get(0)).getTextData());

		// An empty 120 x 80 matrix gives an all-white frame; this manager fails with a null
		// result, where the other decode manager gives a -2 result.
		ScanHelper none = new ScanHelper().scanQr(frame(new BitMatrix(120, 80)));
		assertEquals("failed", none.mCalled);
		assertNull(none.mResult);
	}

	@Test
	public void qrFromImageUri() throws Exception
	{
		// a 4:3 photo, as the manager scales images to 640 x 480
		BitMatrix matrix = draw("http://brivovik.example/uri", BarcodeFormat.QR_CODE, 640, 480);
		// Copies the matrix into a bitmap pixel by pixel, black on white.
		Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < 480; y++)
			for (int x = 0; x < 640; x++)
				bitmap.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
		File file = File.createTempFile("qrcode", ".png");
		try (FileOutputStream out = new FileOutputStream(file))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ScanHelper callback = new ScanHelper().scanQr(new PreviewFrame(RuntimeEnvironment.getApplication(), Uri.fromFile(file)));
		assertEquals("succeed", callback.mCalled);
		assertEquals("http://brivovik.example/uri", ((TypeUrl) callback.mResult.getContensList().get(0)).getUrl());
	}

	@Test
	public void oneDimensionalCodesFromFrame() throws Exception
	{
		PreviewFrame ean = frame(draw("5901234123457", BarcodeFormat.EAN_13, 300, 80));
		assertEquals("5901234123457", JniBarcodeManager.get().readOneDimBarcodeYUV(ean.getData(), ean.getWidth(), ean.getHeight(), 0));
		PreviewFrame code128 = frame(draw("BRV-2026-12", BarcodeFormat.CODE_128, 300, 80));
		assertEquals("BRV-2026-12", JniBarcodeManager.get().readOneDimBarcodeYUV(code128.getData(), code128.getWidth(), code128.getHeight(), 0));
		// A QR frame fed to the 1D reader gives null, not a misread.
		PreviewFrame qr = frame(draw("not one-dimensional", BarcodeFormat.QR_CODE, 200, 200));
		assertNull(JniBarcodeManager.get().readOneDimBarcodeYUV(qr.getData(), qr.getWidth(), qr.getHeight(), 0));
	}
}
