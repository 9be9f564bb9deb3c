package com.brivovik.common.scan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.brilerex.BlueCodereader.bluecode.BCDecoder;
import com.brilerex.BlueCodereader.bluecode.Result;
import com.brilerex.BlueCodereader.bluecode.ResultCode;
import com.brivovik.common.code.EncodeData;
import com.brivovik.common.code.FieldDefine;
import com.brivovik.common.code.JniManager;
import com.brivovik.common.code.type.ContentsType;
import com.brivovik.common.code.type.TypeFilePacking;
import com.brivovik.common.code.type.TypeMultiple;
import com.brivovik.common.code.type.TypeNameCard;
import com.brivovik.common.code.type.TypeSchedule;
import com.brivovik.common.code.type.TypeText;
import com.brivovik.common.code.type.TypeUrl;
import com.brivovik.common.code.type.TypeVolume;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

/** Brivovik codes made with JniManager and scanned back through the decode managers. */
@RunWith(RobolectricTestRunner.class)
public class BrivovikScanTest
{
	/** A media provider whose one row names the image file in its _data column. */
	public static class ImageProvider extends ContentProvider
	{
		static String sPath;

		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order)
		{
			MatrixCursor cursor = new MatrixCursor(new String[] {"_id", MediaStore.Images.ImageColumns.DATA});
			cursor.addRow(new Object[] {1, sPath});
			return cursor;
		}
		@Override public String getType(Uri uri) { return "image/png"; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	private static ContentsType scanOne(EncodeData data) throws Exception
	{
		ScanHelper callback = new ScanHelper().scan(ScanHelper.frameOf(ScanHelper.makeCode(data)));
		assertEquals("succeed", callback.mCalled);
		assertEquals(data.getContentType(), callback.mResult.getContentsType());
		return callback.mResult.getContensList().get(0);
	}

	@Test
	public void everyContentTypeScansBackFromFrame() throws Exception
	{
		TypeNameCard card = new TypeNameCard();
		card.setData("Kim Minsu", "010-1234", "02-555", "02-556", "Brivovik", "R&D", "Engineer",
				"kim@example.com", "06236", "Seoul", "http://example.com", "line1\nline2", new byte[] {1, 2, 3});
		card.setCopyRight("(c) Brivovik");
		card.setSiteCode("S1");
		TypeNameCard cardBack = (TypeNameCard) scanOne(card.getEncodingData());
		assertEquals("Kim Minsu", cardBack.getName());
		assertEquals("02-556", cardBack.getFaxNumber());
		assertEquals("line1\nline2", cardBack.getMemo());
		assertArrayEquals(new byte[] {1, 2, 3}, cardBack.getPhoto());
		assertEquals("(c) Brivovik", cardBack.getCopyRight());
		assertEquals("S1", cardBack.getSiteCode());
		assertNull(cardBack.getVmPath());

		TypeSchedule schedule = new TypeSchedule();
		schedule.setData("Meeting", "20261210", "202612101800", "06236", "Room 1", null, "bring slides");
		TypeSchedule scheduleBack = (TypeSchedule) scanOne(schedule.getEncodingData());
		assertEquals("Meeting", scheduleBack.getTitle());
		assertEquals("202612101800", scheduleBack.getEndDateTime());
		assertEquals("Room 1", scheduleBack.getAddress1());
		assertNull(scheduleBack.getAddress2());
		assertEquals("bring slides", scheduleBack.getMemo());

		TypeUrl url = new TypeUrl();
		url.setData("https://brivovik.example/page?q=1", "Home");
		TypeUrl urlBack = (TypeUrl) scanOne(url.getEncodingData());
		assertEquals("https://brivovik.example/page?q=1", urlBack.getUrl());
		assertEquals("Home", urlBack.getTitle());

		TypeText text = new TypeText();
		text.setData("body text", "title", "notes.txt", "3", "2");
		TypeText textBack = (TypeText) scanOne(text.getEncodingData());
		assertEquals("notes.txt", textBack.getFileName());
		assertEquals(3, textBack.getIntegerTotalPageCount());
		assertEquals(2, textBack.getIntegerCurPageNumber());

		TypeFilePacking file = new TypeFilePacking();
		file.setData(2, new byte[] {0, (byte) 0xFF, 7}, "song", "mp3", "audio/mpeg");
		file.setOnCftFlag1(3, true);
		file.setOnCftFlag1(8, true);
		TypeFilePacking fileBack = (TypeFilePacking) scanOne(file.getEncodingData());
		assertArrayEquals(new byte[] {0, (byte) 0xFF, 7}, fileBack.getFileData());
		assertEquals("mp3", fileBack.getFileExt());
		assertEquals("audio/mpeg", fileBack.getMimeType());
		assertTrue(fileBack.isOnCftFlag1(3));
		assertTrue(fileBack.isOnCftFlag1(8));
		assertEquals(file.getEncodingData().toString(), fileBack.getEncodingData().toString());
	}

	@Test
	public void frameDetailsAndNoCode() throws Exception
	{
		TypeText text = new TypeText();
		text.setData("where", "am I");
		ScanHelper found = new ScanHelper().scan(ScanHelper.frameOf(ScanHelper.makeCode(text.getEncodingData())));
		assertEquals(65280, found.mResult.getErrorCode());
		assertEquals(0, found.mResult.getMinIntensity());
		assertEquals(255, found.mResult.getMaxIntensity());
		assertEquals(1, found.mResult.getDetectStatus());
		assertEquals(16, found.mResult.getDetectRect().left, 2);

		byte[] grey = new byte[64 * 48 * 3 / 2];
		Arrays.fill(grey, (byte) 90);
		ScanHelper none = new ScanHelper().scan(new PreviewFrame(grey, 64, 48));
		assertEquals("failed", none.mCalled);
		assertEquals(-2, none.mResult.getContentsType());
		assertEquals(90, none.mResult.getMaxIntensity());

		ScanHelper unknown = new ScanHelper().scan(ScanHelper.frameOf(ScanHelper.makeCode(new EncodeData(99, 0))));
		assertEquals("unknown", unknown.mCalled);
	}

	@Test
	public void otherCharsetsComeBackWhole() throws Exception
	{
		String[][] cases = {{"1", "안녕하세요 바코드"}, {"36", "Tiếng Việt có dấu"}, {"12", "Привет"}};
		for (String[] c : cases)
		{
			int language = Integer.parseInt(c[0]);
			TypeText text = new TypeText(3, language);
			text.setData(c[1], c[1]);
			TypeText back = (TypeText) scanOne(text.getEncodingData());
			assertEquals(c[1], back.getTextData());
			assertEquals(language, back.getLanguage());
		}
	}

	@Test
	public void scansImageUriByPathAndByStream() throws Exception
	{
		TypeUrl url = new TypeUrl();
		url.setData("http://brivovik.example", "by uri");
		File file = File.createTempFile("code", ".png");
		Files.write(file.toPath(), ScanHelper.makeCode(url.getEncodingData()));

		ImageProvider.sPath = file.getPath();
		Robolectric.setupContentProvider(ImageProvider.class, "test.images");
		PreviewFrame byPath = new PreviewFrame(RuntimeEnvironment.getApplication(), Uri.parse("content://test.images/images/1"));
		ScanHelper path = new ScanHelper().scan(byPath);
		assertEquals("succeed", path.mCalled);
		assertEquals("http://brivovik.example", ((TypeUrl) path.mResult.getContensList().get(0)).getUrl());

		ScanHelper stream = new ScanHelper().scan(new PreviewFrame(RuntimeEnvironment.getApplication(), Uri.fromFile(file)));
		assertEquals("succeed", stream.mCalled);
		assertEquals("by uri", ((TypeUrl) stream.mResult.getContensList().get(0)).getTitle());
	}

	/** A BlueCode payload: text, then a face template. */
	private static byte[] blueCode()
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] text = "Mario Rossi".getBytes(StandardCharsets.UTF_8);
		out.write(0x60);
		out.write(2);
		out.write(0x61);
		out.write(0x76);
		out.write(0x61);
		out.write(0);
		out.write(text.length);
		out.write(text, 0, text.length);
		out.write(0x76);
		out.write(0);
		out.write(4);
		out.write(new byte[] {9, 8, 7, 6}, 0, 4);
		return out.toByteArray();
	}

	@Test
	public void rawCodeGivesBytesAfterMarker() throws Exception
	{
		byte[] payload = blueCode();
		byte[] raw = new byte[payload.length + 2];
		raw[0] = 'B';
		raw[1] = 'N';
		System.arraycopy(payload, 0, raw, 2, payload.length);
		BitMatrix matrix = new QRCodeWriter().encode(new String(raw, StandardCharsets.ISO_8859_1), BarcodeFormat.QR_CODE,
				200, 200, Collections.singletonMap(EncodeHintType.CHARACTER_SET, "ISO-8859-1"));
		byte[] frame = new byte[200 * 200 * 3 / 2];
		for (int i = 0; i < frame.length; i++)
			frame[i] = (byte) (i < 200 * 200 && matrix.get(i % 200, i / 200) ? 0 : 255);

		ScanHelper callback = new ScanHelper().scanBytes(new PreviewFrame(frame, 200, 200));
		assertEquals("succeed", callback.mCalled);
		assertArrayEquals(payload, callback.mResultByte.getByteData());
		Result parsed = new BCDecoder().parseBlueCode(callback.mResultByte.getByteData());
		assertEquals(ResultCode.SUCCESS, parsed.getCode());
		assertEquals("Mario Rossi", parsed.getData().getTesto());
		assertArrayEquals(new byte[] {9, 8, 7, 6}, parsed.getData().getFTemplate());

		Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		for (int i = 0; i < 200 * 200; i++)
			bitmap.setPixel(i % 200, i / 200, frame[i] == 0 ? 0xFF000000 : 0xFFFFFFFF);
		File file = File.createTempFile("rawcode", ".png");
		try (FileOutputStream out = new FileOutputStream(file))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ScanHelper byUri = new ScanHelper().scanBytes(new PreviewFrame(RuntimeEnvironment.getApplication(), Uri.fromFile(file)));
		assertArrayEquals(payload, byUri.mResultByte.getByteData());

		TypeText text = new TypeText();
		text.setData("not raw", null);
		ScanHelper fieldCode = new ScanHelper().scanBytes(ScanHelper.frameOf(ScanHelper.makeCode(text.getEncodingData())));
		assertEquals("unknown", fieldCode.mCalled);
	}

	private static EncodeData volumePart(int number, byte[] part)
	{
		EncodeData data = new EncodeData(FieldDefine.VE_TYPE_VOLUME, 0);
		data.addField(FieldDefine.VE_VLFT_VOLUUID, "vol-42");
		data.addField(FieldDefine.VE_VLFT_VOLNUMBER, number, false);
		data.addField(FieldDefine.VE_VLFT_VOLCOUNT, (short) 2, false);
		data.addField(FieldDefine.VE_VLFT_VOLDATA, part);
		return data;
	}

	@Test
	public void volumePartsGatherAndMultipleTypeHoldsSubContents() throws Exception
	{
		TypeVolume second = (TypeVolume) scanOne(volumePart(2, new byte[] {4, 5}));
		assertNull(second.getAllData());
		assertEquals("2", second.getVolumeNumbersToString());
		TypeVolume both = (TypeVolume) scanOne(volumePart(1, new byte[] {1, 2, 3}));
		assertSame(second, both);
		assertArrayEquals(new byte[] {1, 2, 3, 4, 5}, both.getAllData());

		TypeMultiple multiple = new TypeMultiple();
		TypeUrl first = new TypeUrl();
		first.setData("http://one.example", "one");
		TypeUrl other = new TypeUrl();
		other.setData("http://two.example", "two");
		multiple.addField(first);
		multiple.addField(other);
		EncodeData data = multiple.getEncodingData();
		for (EncodeData sub : multiple.getSubEncodingDataList())
			data.addField(FieldDefine.VE_MTFT_DATA, JniManager.get().makeCompressMsg(3, sub.getContentType(),
					sub.getFieldInfoArrayArray(), sub.getDataArray()));
		TypeMultiple back = (TypeMultiple) scanOne(data);
		assertEquals(2, back.getFieldCount());
		assertEquals("http://two.example", ((TypeUrl) back.getFieldData(1)).getUrl());
		assertEquals("one", ((TypeUrl) back.getFieldData(0)).getTitle());
	}
}
