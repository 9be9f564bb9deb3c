/*
 * Feeds hand-built byte payloads to BCDecoder.parseBlueCode and checks the decoded text, photo and
 * face template, then the result code for each malformed layout.
 */
package com.brilerex.BlueCodereader.bluecode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class BCDecoderTest
{
	/** Start tag, the data tags, then a block (tag, 2-byte size, data) for each but the unicode tag. */
	private static byte[] payload(int[] tags, byte[]... blocks)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0x60);
		out.write(tags.length);
		for (int tag : tags)
			out.write(tag);
		int block = 0;
		for (int tag : tags)
		{
			// Callers therefore pass one block fewer than tags when 0x62 is present.
			if (tag == 0x62)
				continue;
			byte[] data = blocks[block++];
			out.write(tag);
			// The size goes high byte first; ByteArrayOutputStream.write keeps only the low 8
			// bits, so 300 is written as 1, 44.
			out.write(data.length >> 8);
			out.write(data.length);
			out.write(data, 0, data.length);
		}
		return out.toByteArray();
	}

	@Test
	public void parsesTextPhotoAndFaceTemplate()
	{
		Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.PNG, 100, png);
		// 300 bytes exceeds 255, so the size needs both length bytes.
		byte[] text = new byte[300];
		java.util.Arrays.fill(text, (byte) 'a');
		Result result = new BCDecoder().parseBlueCode(payload(new int[] {0x61, 0x75, 0x76},
				text, png.toByteArray(), new byte[] {1, 2, 3}));
		assertEquals(ResultCode.SUCCESS, result.getCode());
		assertEquals(new String(text, StandardCharsets.UTF_8), result.getData().getTesto());
		assertArrayEquals(png.toByteArray(), result.getData().getFoto());
		assertArrayEquals(new byte[] {1, 2, 3}, result.getData().getFTemplate());
		// No log line may contain the template bytes written as hex.
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			assertFalse(item.msg, item.msg.contains("010203"));

		// With 0x62 before the text tag, the text block is decoded as UTF-16BE; with no photo tag
		// the photo stays null.
		Result unicode = new BCDecoder().parseBlueCode(payload(new int[] {0x62, 0x61}, "Città".getBytes(StandardCharsets.UTF_16BE)));
		assertEquals("Città", unicode.getData().getTesto());
		assertNull(unicode.getData().getFoto());
	}

	@Test
	public void errorCodes()
	{
		BCDecoder decoder = new BCDecoder();
		// Cases in order: first byte not 0x60; 0x60 with no count; a count of 5 with one tag; tag
		// 0x70 outside the accepted set; a block tag with no size; a size of 9 over one data byte;
		// a block tag absent from the tag list; image bytes that do not decode.
		assertEquals(ResultCode.WRONG_STARTTAG, decoder.parseBlueCode(new byte[0]).getCode());
		assertEquals(ResultCode.WRONG_STARTTAG, decoder.parseBlueCode(new byte[] {0x61, 1}).getCode());
		assertEquals(ResultCode.NO_DATATAG, decoder.parseBlueCode(new byte[] {0x60}).getCode());
		assertEquals(ResultCode.WRONG_DATATAG, decoder.parseBlueCode(new byte[] {0x60, 5, 0x61}).getCode());
		assertEquals(ResultCode.WRONG_DATATAG, decoder.parseBlueCode(new byte[] {0x60, 1, 0x70}).getCode());
		assertEquals(ResultCode.NO_DATATAG, decoder.parseBlueCode(new byte[] {0x60, 1, 0x61, 0x61}).getCode());
		assertEquals(ResultCode.WRONG_DATATAG, decoder.parseBlueCode(new byte[] {0x60, 1, 0x61, 0x61, 0, 9, 'x'}).getCode());
		assertEquals(ResultCode.UNKNOWN_DATATAG, decoder.parseBlueCode(new byte[] {0x60, 1, 0x61, 0x75 + 3, 0, 0}).getCode());
		assertEquals(ResultCode.BAD_IMAGE_DATA, decoder.parseBlueCode(payload(new int[] {0x75}, new byte[] {1, 2, 3})).getCode());
		// A failed parse carries no data.
		assertNull(decoder.parseBlueCode(new byte[0]).getData());
	}
}
