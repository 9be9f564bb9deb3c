/*
 * Encodes contents into PNG code images, converts images into NV21 frames, and serves as the
 * callback for all three decode managers. It records which callback fired in mCalled, field-based
 * results in mResult, and byte results in mResultByte. Each scan method makes a new manager, runs
 * it as an AsyncTask on the frame, and then idles the main looper, so the fields are set when the
 * method returns.
 */
package com.brivovik.common.scan;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Looper;

import com.brivovik.common.code.EncodeData;
import com.brivovik.common.code.JniManager;

import java.util.concurrent.TimeUnit;

/** Makes code images and runs the decode managers as an app does. */
public class ScanHelper implements IDecodeResultCallback, IDecodeResultByteCallback
{
	/**
	 * One of "succeed", "failed" or "unknown", or null if no callback fired.
	 */
	public String mCalled;
	public DecodeResult mResult;
	/**
	 * Reusing one helper for both kinds of scan leaves the other kind's result field from the
	 * earlier scan in place.
	 */
	public DecodeResultByte mResultByte;

	public static byte[] makeCode(EncodeData data)
	{
		return JniManager.get().makeBarcode(data.getContentType(), 3, 1, 4, 4, 0,
				data.getFieldInfoArrayArray(), data.getDataArray());
	}

	/** NV21 frame whose Y plane is the luma of the image. */
	public static byte[] toNV21(byte[] image, int[] size)
	{
		Bitmap bmp = BitmapFactory.decodeByteArray(image, 0, image.length);
		int w = bmp.getWidth(), h = bmp.getHeight();
		int[] pixels = new int[w * h];
		bmp.getPixels(pixels, 0, w, 0, 0, w, h);
		byte[] frame = new byte[w * h * 3 / 2];
		for (int i = 0; i < w * h; i++)
		{
			int p = pixels[i];
			// Weights red, green and blue by 299, 587 and 114 per thousand; white gives 255000 /
			// 1000 = 255 and black gives 0.
			frame[i] = (byte) ((((p >> 16) & 0xFF) * 299 + ((p >> 8) & 0xFF) * 587 + (p & 0xFF) * 114) / 1000);
		}
		// Neutral chroma 128 keeps the frame grey.
		for (int i = w * h; i < frame.length; i++)
			frame[i] = (byte) 128;
		// The width and height go back through the caller's two-element array.
		size[0] = w;
		size[1] = h;
		return frame;
	}

	public static PreviewFrame frameOf(byte[] image)
	{
		int[] size = new int[2];
		byte[] nv21 = toNV21(image, size);
		return new PreviewFrame(nv21, size[0], size[1]);
	}

	/** Runs the task on the frame, waits for it, then lets the main looper deliver the callback. */
	public <T> ScanHelper run(AsyncTask<PreviewFrame, Void, T> task, PreviewFrame frame) throws Exception
	{
		// Waits up to 30 seconds for the background work; a slower run throws TimeoutException.
		task.execute(frame).get(30, TimeUnit.SECONDS);
		// onPostExecute is posted to the main looper, so the callbacks only run when the looper is
		// idled here.
		shadowOf(Looper.getMainLooper()).idle();
		return this;
	}

	public ScanHelper scan(PreviewFrame frame) throws Exception
	{
		BrivovikDecodeManager manager = new BrivovikDecodeManager();
		manager.setDecodeResultCallback(this);
		return run(manager, frame);
	}

	public ScanHelper scanBytes(PreviewFrame frame) throws Exception
	{
		BrivovikDecodeByteManager manager = new BrivovikDecodeByteManager();
		manager.setDecodeResultCallback(this);
		return run(manager, frame);
	}

	public ScanHelper scanQr(PreviewFrame frame) throws Exception
	{
		QrCodeDecodeManager manager = new QrCodeDecodeManager();
		manager.setDecodeResultCallback(this);
		return run(manager, frame);
	}

	@Override
	public void onDecodeSucceed(DecodeResult result) { mCalled = "succeed"; mResult = result; }

	@Override
	public void onDecodeFailed(DecodeResult result) { mCalled = "failed"; mResult = result; }

	@Override
	public void onUnknownBarcode(DecodeResult result) { mCalled = "unknown"; mResult = result; }

	@Override
	public void onDecodeSucceed(DecodeResultByte result) { mCalled = "succeed"; mResultByte = result; }

	@Override
	public void onDecodeFailed(DecodeResultByte result) { mCalled = "failed"; mResultByte = result; }

	@Override
	public void onUnknownBarcode(DecodeResultByte result) { mCalled = "unknown"; mResultByte = result; }
}
