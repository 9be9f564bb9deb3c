/*
 * Checks CameraConfigManager's scanning defaults, flash, preview size choice and rotation against
 * a Robolectric camera opened before and released after each test.
 */
package com.brivovik.common.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.ImageFormat;
import android.graphics.Point;
import android.hardware.Camera;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Scanning settings on Robolectric's camera. */
@RunWith(RobolectricTestRunner.class)
public class CameraConfigManagerTest
{
	private Camera mCamera;

	@Before
	public void open()
	{
		mCamera = Camera.open();
	}

	@After
	public void release()
	{
		mCamera.release();
	}

	@Test
	public void defaultsForScanning()
	{
		// A null camera is reported as a failed setup.
		assertFalse(CameraConfigManager.setCameraDefault(null));
		assertTrue(CameraConfigManager.setCameraDefault(mCamera));
		Camera.Parameters parameters = mCamera.getParameters();
		assertEquals(ImageFormat.NV21, parameters.getPreviewFormat());
		assertEquals(ImageFormat.NV21, CameraConfigManager.getPreviewFormat());
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, parameters.getFlashMode());
		// getFlashMode reads off as 0 and, after setFlash(camera, true), on as 1.
		assertEquals(0, CameraConfigManager.getFlashMode(mCamera));
		CameraConfigManager.setFlash(mCamera, true);
		assertEquals(1, CameraConfigManager.getFlashMode(mCamera));
	}

	@Test
	public void previewSizesAndRotation()
	{
		// The chosen size must have the largest area among supported sizes that fit within 400 x
		// 300.
		Camera.Size best = CameraConfigManager.getBestPreviewSize(mCamera, 400, 300);
		for (Camera.Size s : mCamera.getParameters().getSupportedPreviewSizes())
			if (s.width <= 400 && s.height <= 300)
				assertTrue(s.width * s.height <= best.width * best.height);
		// No supported size fits 1 x 1, so null.
		assertNull(CameraConfigManager.getBestPreviewSize(mCamera, 1, 1));
		Camera.Size first = mCamera.getParameters().getSupportedPreviewSizes().get(0);
		// An exact supported size is returned as itself.
		assertEquals(first, CameraConfigManager.getBestPreviewSize2(mCamera, first.width, first.height));
		assertNull(CameraConfigManager.getBestPreviewSize2(mCamera, 1, 1, 100000, 100000));

		// The resolution set must be read back as the same point.
		assertTrue(CameraConfigManager.setPreviewResolution(mCamera, new Point(first.width, first.height)));
		assertEquals(new Point(first.width, first.height), CameraConfigManager.getPreviewResolution(mCamera));
		assertTrue(CameraConfigManager.setCameraRotation(mCamera, 90));
		// 90 is accepted and 45 refused.
		assertFalse(CameraConfigManager.setCameraRotation(mCamera, 45));
	}
}
