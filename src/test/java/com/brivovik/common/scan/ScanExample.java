/*
 * Encodes a text with a title using JniManager.makeBarcode, scans the PNG back as an NV21 frame
 * through ScanHelper, prints the callback, fields, intensity range and detection rectangle, and
 * asserts that the text and title match.
 */
package com.brivovik.common.scan;

import static org.junit.Assert.assertEquals;

import com.brivovik.common.code.EncodeData;
import com.brivovik.common.code.JniManager;
import com.brivovik.common.code.type.TypeText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The README's example: make a code of a text, scan it from a camera frame, print what comes back. */
@RunWith(RobolectricTestRunner.class)
public class ScanExample
{
	@Test
	public void encodeAndScan() throws Exception
	{
		TypeText text = new TypeText();
		text.setData("Hello, Brivovik", "Greeting");
		EncodeData data = text.getEncodingData();
		// These are the same arguments that ScanHelper.makeCode uses.
		byte[] png = JniManager.get().makeBarcode(data.getContentType(), 3, 1, 4, 4, 0,
				data.getFieldInfoArrayArray(), data.getDataArray());

		ScanHelper callback = new ScanHelper();
		// The callback's fields are filled in by the time scan returns.
		callback.scan(ScanHelper.frameOf(png));

		TypeText decoded = (TypeText) callback.mResult.getContensList().get(0);
		System.out.println(callback.mCalled + ": " + decoded.getTitle() + " / " + decoded.getTextData()
				+ ", intensity " + callback.mResult.getMinIntensity() + ".." + callback.mResult.getMaxIntensity()
				+ ", at " + callback.mResult.getDetectRect());
		assertEquals("succeed", callback.mCalled);
		assertEquals("Hello, Brivovik", decoded.getTextData());
		assertEquals("Greeting", decoded.getTitle());
	}
}
