/*
 * Encodes content objects into code images with JniManager, turns those images into NV21 frames or
 * image Uris, and runs them through the decode managers via ScanHelper, asserting on which
 * callback fired and on the decoded contents. ImageProvider's static sPath is shared between
 * tests: the Uri tests set it so the provider reports a file path, and clear it so the image has
 * to be read as a stream instead. Several tests also drive JniManager directly, where fetching
 * images, counting fields or reading parsed values depends on the state left by the make or parse
 * call just before.
 */
package com.brivovik.common.scan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.brilerex.BlueCodereader.bluecode.BCDecoder;
import com.brilerex.BlueCodereader.bluecode.Result;
import com.brilerex.BlueCodereader.bluecode.ResultCode;
import com.brivovik.common.code.DecodeResolver;
import com.brivovik.common.code.EncodeData;
import com.brivovik.common.code.FieldDefine;
import com.brivovik.common.code.FieldParser;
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
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/** Brivovik codes made with JniManager and scanned back through the decode managers. */
@RunWith(RobolectricTestRunner.class)
public class BrivovikScanTest
{
	/** A media provider whose one row names the image file in its _data column; no row while there is no file. */
	public static class ImageProvider extends ContentProvider
	{
		/**
		 * Read on each query, so a test changes what the provider reports by assigning it before
		 * scanning; null gives an empty cursor.
		 */
		static String sPath;

		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order)
		{
			// The DATA column carries the file path, and the id column fills out the row shape of
			// a media images query.
			MatrixCursor cursor = new MatrixCursor(new String[] {"_id", MediaStore.Images.ImageColumns.DATA});
			if (sPath != null)
				cursor.addRow(new Object[] {1, sPath});
			return cursor;
		}
		@Override public String getType(Uri uri) { return "image/png"; }
		/**
		 * Nothing in these tests writes to the provider, so writes change nothing and report
		 * nothing done.
		 */
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/**
	 * Scans the image as an NV21 frame and fails the test unless the success callback fired with
	 * the expected content type; it returns the first decoded contents entry for field checks.
	 */
	private static ContentsType scanImage(byte[] image, int contentType) throws Exception
	{
		ScanHelper callback = new ScanHelper().scan(ScanHelper.frameOf(image));
		assertEquals("succeed", callback.mCalled);
		assertEquals(contentType, callback.mResult.getContentsType());
		return callback.mResult.getContensList().get(0);
	}

	/**
	 * Encodes with ScanHelper.makeCode's fixed arguments and expects the data's own content type
	 * back from the scan.
	 */
	private static ContentsType scanOne(EncodeData data) throws Exception
	{
		return scanImage(ScanHelper.makeCode(data), data.getContentType());
	}

	/**
	 * Round-trips one object of each of five content types, aiming at fields that are easy to
	 * lose: multi-line text, raw bytes, and unset fields that must stay null rather than empty.
	 */
	@Test
	public void everyContentTypeScansBackFromFrame() throws Exception
	{
		TypeNameCard card = new TypeNameCard();
		// The memo holds a newline and the photo holds raw bytes; both must come back unchanged.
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
		// A field that was never set decodes as null.
		assertNull(cardBack.getVmPath());

		TypeSchedule schedule = new TypeSchedule();
		// Address2 is passed as null, and the scan gives null back for it.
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
		// Page counts go in as the strings "3" and "2" and are read back as the ints 3 and 2.
		text.setData("body text", "title", "notes.txt", "3", "2");
		TypeText textBack = (TypeText) scanOne(text.getEncodingData());
		assertEquals("notes.txt", textBack.getFileName());
		assertEquals(3, textBack.getIntegerTotalPageCount());
		assertEquals(2, textBack.getIntegerCurPageNumber());

		TypeFilePacking file = new TypeFilePacking();
		// A zero byte and 0xFF, which is -1 as a Java byte, must come back as raw data and not cut
		// the file short.
		file.setData(2, new byte[] {0, (byte) 0xFF, 7}, "song", "mp3", "audio/mpeg");
		// Flags at positions 3 and 8 are switched on, and each must read back as on.
		file.setOnCftFlag1(3, true);
		file.setOnCftFlag1(8, true);
		TypeFilePacking fileBack = (TypeFilePacking) scanOne(file.getEncodingData());
		assertArrayEquals(new byte[] {0, (byte) 0xFF, 7}, fileBack.getFileData());
		assertEquals("mp3", fileBack.getFileExt());
		assertEquals("audio/mpeg", fileBack.getMimeType());
		assertTrue(fileBack.isOnCftFlag1(3));
		assertTrue(fileBack.isOnCftFlag1(8));
		// Re-encoding the decoded object gives the same string form as the original encoding.
		assertEquals(file.getEncodingData().toString(), fileBack.getEncodingData().toString());
	}

	/**
	 * Checks the detection details reported for a found code, then the failure path and the
	 * unknown-type path.
	 */
	@Test
	public void frameDetailsAndNoCode() throws Exception
	{
		TypeText text = new TypeText();
		text.setData("where", "am I");
		ScanHelper found = new ScanHelper().scan(ScanHelper.frameOf(ScanHelper.makeCode(text.getEncodingData())));
		// A successful scan reports error code 65280, the same value readHardtackPhone32BGRA
		// returns in the last test.
		assertEquals(65280, found.mResult.getErrorCode());
		// A black-on-white code spans the full luma range from 0 to 255.
		assertEquals(0, found.mResult.getMinIntensity());
		assertEquals(255, found.mResult.getMaxIntensity());
		assertEquals(1, found.mResult.getDetectStatus());
		// The detection rectangle's left edge must be 16, with a tolerance of 2 pixels either way.
		assertEquals(16, found.mResult.getDetectRect().left, 2);

		// A flat 64 x 48 NV21 frame: 3072 luma bytes and 1536 chroma bytes, all set to 90.
		byte[] grey = new byte[64 * 48 * 3 / 2];
		Arrays.fill(grey, (byte) 90);
		ScanHelper none = new ScanHelper().scan(new PreviewFrame(grey, 64, 48));
		assertEquals("failed", none.mCalled);
		// With no code found the result still exists: content type -2, and max intensity 90
		// because every luma byte is 90.
		assertEquals(-2, none.mResult.getContentsType());
		assertEquals(90, none.mResult.getMaxIntensity());

		// An EncodeData of content type 99 still makes a readable code, but its scan lands in
		// onUnknownBarcode.
		ScanHelper unknown = new ScanHelper().scan(ScanHelper.frameOf(ScanHelper.makeCode(new EncodeData(99, 0))));
		assertEquals("unknown", unknown.mCalled);
	}

	@Test
	public void otherCharsetsComeBackWhole() throws Exception
	{
		// Pairs of language number and sample text; DeviceInfoTest maps 1 to EUC-KR and 36 to
		// VISCII.
		String[][] cases = {{"1", "안녕하세요 바코드"}, {"36", "Tiếng Việt có dấu"}, {"12", "Привет"}};
		for (String[] c : cases)
		{
			int language = Integer.parseInt(c[0]);
			TypeText text = new TypeText(3, language);
			// The sample goes in as both text and title, so both are encoded with the chosen
			// language.
			text.setData(c[1], c[1]);
			TypeText back = (TypeText) scanOne(text.getEncodingData());
			assertEquals(c[1], back.getTextData());
			// The language number travels in the code and must come back as the same value.
			assertEquals(language, back.getLanguage());
		}
	}

	/**
	 * Exercises three ways of reaching an image through a Uri: a content Uri whose row names a
	 * file path, a file Uri, and a content Uri with no row that is read as a stream.
	 */
	@Test
	public void scansImageUriByPathAndByStream() throws Exception
	{
		TypeUrl url = new TypeUrl();
		url.setData("http://brivovik.example", "by uri");
		File file = File.createTempFile("code", ".png");
		Files.write(file.toPath(), ScanHelper.makeCode(url.getEncodingData()));

		// The provider will now answer queries with this path, so the content Uri below resolves
		// to the temp file.
		ImageProvider.sPath = file.getPath();
		Robolectric.setupContentProvider(ImageProvider.class, "test.images");
		PreviewFrame byPath = new PreviewFrame(RuntimeEnvironment.getApplication(), Uri.parse("content://test.images/images/1"));
		ScanHelper path = new ScanHelper().scan(byPath);
		assertEquals("succeed", path.mCalled);
		assertEquals("http://brivovik.example", ((TypeUrl) path.mResult.getContensList().get(0)).getUrl());

		// A file Uri does not go through the provider at all.
		ScanHelper stream = new ScanHelper().scan(new PreviewFrame(RuntimeEnvironment.getApplication(), Uri.fromFile(file)));
		assertEquals("succeed", stream.mCalled);
		assertEquals("by uri", ((TypeUrl) stream.mResult.getContensList().get(0)).getTitle());

		// With the path cleared the provider returns an empty cursor, so the scan can reach the
		// image only through the registered stream.
		ImageProvider.sPath = null;
		ScanHelper noRow = new ScanHelper().scan(new PreviewFrame(RuntimeEnvironment.getApplication(), streamOnly(file)));
		assertEquals("by uri", ((TypeUrl) noRow.mResult.getContensList().get(0)).getTitle());
	}

	/** A content Uri of the media provider that names no file, its image read as a stream. */
	private static Uri streamOnly(File file) throws Exception
	{
		// Registers the provider here as well, so the helper also works from a test that has not
		// registered it, such as rawCodeGivesBytesAfterMarker.
		Robolectric.setupContentProvider(ImageProvider.class, "test.images");
		Uri uri = Uri.parse("content://test.images/images/2");
		// A FileInputStream can be read only once, so every call to this helper registers a fresh
		// stream.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new FileInputStream(file));
		return uri;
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
		// The length is written as one byte, keeping only its low 8 bits, so the text must stay
		// under 256 bytes.
		out.write(text.length);
		out.write(text, 0, text.length);
		out.write(0x76);
		out.write(0);
		out.write(4);
		// Four template bytes follow the length 4 written just before them.
		out.write(new byte[] {9, 8, 7, 6}, 0, 4);
		return out.toByteArray();
	}

	@Test
	public void rawCodeGivesBytesAfterMarker() throws Exception
	{
		byte[] payload = blueCode();
		// The QR text is the two marker characters 'B' and 'N' followed by the payload, and the
		// byte manager must return exactly the payload.
		byte[] raw = new byte[payload.length + 2];
		raw[0] = 'B';
		raw[1] = 'N';
		System.arraycopy(payload, 0, raw, 2, payload.length);
		// ISO-8859-1 maps each byte value from 0 to 255 to one character, so the payload bytes
		// reach the QR code unchanged.
		BitMatrix matrix = new QRCodeWriter().encode(new String(raw, StandardCharsets.ISO_8859_1), BarcodeFormat.QR_CODE,
				200, 200, Collections.singletonMap(EncodeHintType.CHARACTER_SET, "ISO-8859-1"));
		// 200 x 200 luma bytes plus half as many chroma bytes makes 60000 bytes.
		byte[] frame = new byte[200 * 200 * 3 / 2];
		for (int i = 0; i < frame.length; i++)
			frame[i] = (byte) (i < 200 * 200 && matrix.get(i % 200, i / 200) ? 0 : 255);

		ScanHelper callback = new ScanHelper().scanBytes(new PreviewFrame(frame, 200, 200));
		assertEquals("succeed", callback.mCalled);
		assertArrayEquals(payload, callback.mResultByte.getByteData());
		// Parsing the returned bytes with BCDecoder shows that the text and template came through
		// intact.
		Result parsed = new BCDecoder().parseBlueCode(callback.mResultByte.getByteData());
		assertEquals(ResultCode.SUCCESS, parsed.getCode());
		assertEquals("Mario Rossi", parsed.getData().getTesto());
		assertArrayEquals(new byte[] {9, 8, 7, 6}, parsed.getData().getFTemplate());

		// Rebuilds the frame's luma plane as a black and white bitmap, so the same code can be
		// read through file and stream Uris.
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
		// Cleared because the static may still hold a path set by another test, which would make
		// the provider return a row.
		ImageProvider.sPath = null;
		assertArrayEquals(payload, new ScanHelper().scanBytes(new PreviewFrame(RuntimeEnvironment.getApplication(), streamOnly(file))).mResultByte.getByteData());

		TypeText text = new TypeText();
		text.setData("not raw", null);
		ScanHelper fieldCode = new ScanHelper().scanBytes(ScanHelper.frameOf(ScanHelper.makeCode(text.getEncodingData())));
		// A field-based code read by the byte manager is reported as unknown, not as a failure.
		assertEquals("unknown", fieldCode.mCalled);
	}

	/** The fields of contents as a volume or multiple-type code takes them: with their content type. */
	private static EncodeData withType(EncodeData data)
	{
		// Changes the passed object in place and returns that same object.
		data.addField(FieldDefine.VE_CFT_DATATYPE, data.getContentType(), false);
		return data;
	}

	/**
	 * Splits one file into several volume codes, scans them back in shuffled order, and checks
	 * that the gathered data only appears at the end and parses back into the file.
	 */
	@Test
	public void volumeCodeOfFileGathersPartByPart() throws Exception
	{
		// 1500 random bytes, seeded with 7, are enough to need more than two codes.
		byte[] content = new byte[1500];
		new Random(7).nextBytes(content);
		TypeFilePacking file = new TypeFilePacking();
		file.setData(2, content, "photo", "jpg", "image/jpeg");
		EncodeData data = withType(file.getEncodingData());
		JniManager jni = JniManager.get();
		int count = jni.makeVolumeBarcodeMsg(3, 1, 3, 4, 0, data.getFieldInfoArrayArray(), data.getDataArray());
		assertEquals(count, jni.getVerifyCodePerPage());
		assertTrue(count > 2);

		List<Integer> order = new ArrayList<>();
		for (int i = 0; i < count; i++)
			order.add(i);
		// Seed 3 gives a fixed order that differs from the order the codes were made in.
		Collections.shuffle(order, new Random(3));
		TypeVolume volume = null;
		for (int i : order)
		{
			// Until the last code has been scanned, the gathered data stays null.
			assertTrue(volume == null || volume.getAllData() == null);
			// Each getBarcodeImage call reads one of the images held from makeVolumeBarcodeMsg, so
			// it must come after that call.
			volume = (TypeVolume) scanImage(jni.getBarcodeImage(i), FieldDefine.VE_TYPE_VOLUME);
		}
		// The resolver's contents at index 0 are filled by this parse, so parseADMsg has to come
		// before getContentsInstance.
		assertEquals(0, jni.parseADMsg(volume.getAllData()));
		TypeFilePacking back = (TypeFilePacking) DecodeResolver.get().getContentsInstance(0).get(0);
		assertArrayEquals(content, back.getFileData());
		assertEquals("image/jpeg", back.getMimeType());

		// A size argument of 41 splits the same data into more codes than the default call did.
		int limited = jni.makeVolumeBarcodeMsgLimitedSize(3, 1, 41, data.getFieldInfoArrayArray(), data.getDataArray());
		assertTrue(limited > count);
		// Parsing only the last code's message is enough for the field parser to report the total
		// count in VE_VLFT_VOLCOUNT.
		assertEquals(0, jni.parseADMsg(jni.getVolumeBarcodeMsg(limited - 1)));
		assertEquals(limited, FieldParser.get().getFieldValueInt(FieldDefine.VE_VLFT_VOLCOUNT));
	}

	@Test
	public void sizesAndDeckImages() throws Exception
	{
		TypeFilePacking file = new TypeFilePacking();
		// 1200 zero bytes as the file content.
		file.setData(2, new byte[1200], "blank", "bin", "application/octet-stream");
		EncodeData data = withType(file.getEncodingData());
		int[][] info = data.getFieldInfoArrayArray();
		JniManager jni = JniManager.get();
		byte[] adjusted = jni.makeBarcodeAdjust(data.getContentType(), 2, 0, 4, info, data.getDataArray());
		// With 0 as the first argument the estimate matches the real height of the made image; one
		// pixel less there gives -1.
		int height = jni.estimateHardtackCodeHeight(0, 0, 2, 4, info, data.getDataArray());
		assertEquals(height, BitmapFactory.decodeByteArray(adjusted, 0, adjusted.length).getHeight());
		assertEquals(-1, jni.estimateHardtackCodeHeight(height - 1, 0, 2, 4, info, data.getDataArray()));

		// The first deck image is made at 320 x 240, and its decoded height is 240.
		byte[] first = jni.makeVolumeBarcodeForDeck(3, 1, 3, 4, 0, 320, 240, info, data.getDataArray());
		assertEquals(240, BitmapFactory.decodeByteArray(first, 0, first.length).getHeight());
		int pages = 1;
		// Each later call returns the next deck image until null; pages starts at 1 because the
		// make call already returned the first one.
		while (jni.getBarcodeImageForDeck(320, 240) != null)
			pages++;
		assertEquals(jni.getVerifyCodePerPage(), pages);
		// The combined image is as wide as all the separate part images added together.
		byte[] all = jni.makeVolumeBarcode(3, 1, 3, 4, 0, info, data.getDataArray());
		int width = 0;
		for (int i = 0; i < pages; i++)
			width += BitmapFactory.decodeByteArray(jni.getBarcodeImage(i), 0, jni.getBarcodeImage(i).length).getWidth();
		assertEquals(width, BitmapFactory.decodeByteArray(all, 0, all.length).getWidth());
	}

	@Test
	public void multipleTypeCodeHoldsSubContents() throws Exception
	{
		JniManager jni = JniManager.get();
		// With no sub-contents added yet, building the message fails with -1.
		jni.prepareMultipleType(0);
		assertEquals(-1, jni.makeMultipleTypeMsg(0, 1, 1, 0));
		TypeMultiple multiple = new TypeMultiple();
		TypeText text = new TypeText();
		text.setData("one", "first");
		multiple.addField(text);
		TypeUrl url = new TypeUrl();
		url.setData("http://two.example", "two");
		multiple.addField(url);
		// Each sub-content gets its type field before it is added to the native list.
		for (EncodeData sub : multiple.getSubEncodingDataList())
		{
			withType(sub);
			jni.addMultipleSubType(3, 1, sub.getFieldInfoArrayArray(), sub.getDataArray());
		}
		assertTrue(jni.makeMultipleTypeMsg(0, 1, 1, 0) > 0);
		// Builds a 300-pixel code, black on white in ARGB.
		TypeMultiple back = (TypeMultiple) scanImage(jni.makeMultipleTypeBarcode(300, 0, 0xFF000000, 0xFFFFFFFF),
				FieldDefine.VE_TYPE_MULTIPLETYPE);
		// Both sub-contents come back in the order they were added: text at index 0 and the url at
		// index 1.
		assertEquals(2, back.getFieldCount());
		assertEquals("http://two.example", ((TypeUrl) back.getFieldData(1)).getUrl());
		assertEquals("one", ((TypeText) back.getFieldData(0)).getTextData());
	}

	@Test
	public void messageGivenAsBytesWalkedFieldByField()
	{
		TypeUrl url = new TypeUrl();
		url.setData("http://walk.example", "walk");
		EncodeData data = url.getEncodingData();
		JniManager jni = JniManager.get();
		// Builds the message bytes alone, with no image.
		byte[] message = jni.makeCompressMsg(3, data.getContentType(), data.getFieldInfoArrayArray(), data.getDataArray());
		assertEquals(0, jni.parseADMsg(message));
		int count = jni.getFieldCount();
		// The count is two more than the encoded data fields, and index 1 holds VE_CFT_DATATYPE.
		assertEquals(2 + data.getFieldInfoArrayArray().length, count);
		assertEquals(FieldDefine.VE_CFT_DATATYPE, jni.getFieldIdByIndex(1));
		// An index one past the last field gives -1.
		assertEquals(-1, jni.getFieldIdByIndex(count));
		FieldParser parser = FieldParser.get();
		// Starts at 2 to skip the two leading fields; after each parseRetrunInfo, the value looked
		// up by id must equal the field's own data.
		for (int i = 2; i < count; i++)
		{
			parser.parseRetrunInfo(jni.getFieldByIndex(i));
			assertEquals(parser.getFieldValueString(jni.getFieldIdByIndex(i), "UTF-8"), parser.getFieldDataString("UTF-8"));
		}

		// A message cut short by one byte fails to parse.
		assertEquals(-1, jni.parseADMsg(Arrays.copyOf(message, message.length - 1)));
		assertEquals(-1, jni.readHardtackYUVWidthCompressMsg("not a message".getBytes(), 0, 0, 0)[0]);
		// The failed parse and the failed read leave the count from the last good parse unchanged.
		assertEquals(count, jni.getFieldCount());
	}

	@Test
	public void codeReadFromPixelsBytesAndConvertedFile() throws Exception
	{
		TypeText text = new TypeText();
		text.setData("other inputs", null);
		EncodeData data = text.getEncodingData();
		JniManager jni = JniManager.get();
		byte[] message = jni.makeCompressMsg(3, data.getContentType(), data.getFieldInfoArrayArray(), data.getDataArray());
		byte[] png = ScanHelper.makeCode(data);

		Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		// Released first, so the compressed message checked afterwards comes from this read.
		jni.releaseDecodeMsg();
		File log = File.createTempFile("decode", ".log");
		// While a log path is set, the read writes its result as "read 65280" on the log's first
		// line; logging is switched off before the file is read.
		jni.setLogPath(log.getPath(), 0, 0);
		assertEquals(65280, jni.readHardtackPhone32BGRA(pixels, bitmap.getWidth(), bitmap.getHeight(), 0, 0, 1, 0, 0));
		jni.setLogPath(null, 0, 0);
		assertEquals("read 65280", Files.readAllLines(log.toPath()).get(0));
		assertArrayEquals(message, jni.getCompressMsg());
		// PNG bytes give the same message as the pixel read, and three junk bytes give null.
		assertArrayEquals(message, jni.readHardtackCodeArrayArray(png, 0));
		assertNull(jni.readHardtackCodeArrayArray(new byte[] {1, 2, 3}, 0));

		File pngFile = File.createTempFile("code", ".png");
		File bmpFile = File.createTempFile("code", ".bmp");
		Files.write(pngFile.toPath(), png);
		// The conversion returns 0 on success, and the BMP file it writes starts with 'B'.
		assertEquals(0, jni.CxImageFileConvert(pngFile.getPath(), JniManager.CXIMAGE_FORMAT_PNG,
				bmpFile.getPath(), JniManager.CXIMAGE_FORMAT_BMP));
		assertEquals('B', Files.readAllBytes(bmpFile.toPath())[0]);
		assertArrayEquals(message, jni.readHardtackCodeFileArray(bmpFile.getPath(), 0));
	}
}
