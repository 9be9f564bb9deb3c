/*
 * Robolectric tests that drive FileManager's static helpers against a scratch folder under the
 * app's files directory and against bundled assets. setUp rebuilds the scratch path before each
 * test, and every path a test uses is derived from it. The assertions expect 1 when a target is
 * written, 0 when an existing target is left alone because overwrite is false, and -1 on failure.
 * Each check reads back or inspects what the previous call produced, so the steps within a test
 * depend on their order.
 */
package com.brivovik.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** FileManager on files of the app's own folder and on its assets (src/test/assets). */
@RunWith(RobolectricTestRunner.class)
public class FileManagerTest
{
	private Context mContext;
	private String mDir;

	@Before
	public void setUp()
	{
		mContext = RuntimeEnvironment.getApplication();
		// Only a path is built here. The first write into "a/data.bin" is expected to succeed, so
		// FileManager has to create the missing parent folders itself.
		mDir = mContext.getFilesDir().getPath() + "/fm";
	}

	@Test
	public void writeReadCopyDelete() throws Exception
	{
		String path = mDir + "/a/data.bin";
		assertEquals(1, FileManager.writeByteArrayToFile(new byte[] {1, 2, 3}, path, false));
		// Overwrite is false and the file exists, so 0 is expected and the content stays {1, 2,
		// 3}, which the read below confirms.
		assertEquals(0, FileManager.writeByteArrayToFile(new byte[] {9}, path, false));
		// An empty array is expected to fail even with overwrite true, and the earlier bytes must
		// survive.
		assertEquals(-1, FileManager.writeByteArrayToFile(new byte[0], path, true));
		assertArrayEquals(new byte[] {1, 2, 3}, FileManager.readFile(path));
		assertNull(FileManager.readFile(mDir + "/missing.bin"));

		assertEquals(1, FileManager.copyFileToFile(path, mDir + "/b/copy.bin", false));
		assertEquals(0, FileManager.copyFileToFile(path, mDir + "/b/copy.bin", false));
		assertEquals(-1, FileManager.copyFileToFile(mDir + "/missing.bin", mDir + "/b/x.bin", true));
		// Given a folder, copyFile copies its contents: "a/data.bin" must reappear as
		// "c/data.bin".
		assertTrue(FileManager.copyFile(mDir + "/a", mDir + "/c", false));
		assertArrayEquals(new byte[] {1, 2, 3}, FileManager.readFile(mDir + "/c/data.bin"));

		FileManager.writeStringWithEncoding(mDir + "/viet.txt", "Tiếng Việt", "UTF-8");
		assertEquals("Tiếng Việt", FileManager.readFileToStringWidthEncodeing(mDir + "/viet.txt", "UTF-8"));
		// The bytes are written without FileManager, so only the "VISCII" decoding path of the
		// read below is exercised.
		Files.write(new File(mDir + "/viscii.txt").toPath(), VisciiEncoding.encodeData("Tiếng Việt"));
		assertEquals("Tiếng Việt", FileManager.readFileToStringWidthEncodeing(mDir + "/viscii.txt", "VISCII"));
		assertEquals(1, FileManager.writeStringToFile("line1\nline2", mDir + "/lines.txt", true));
		assertEquals("line1\nline2", FileManager.readFileToString(mDir + "/lines.txt"));

		assertEquals(1, FileManager.deleteFile(path));
		// Deleting a file that is already gone is expected to return 0, not -1.
		assertEquals(0, FileManager.deleteFile(path));
		// deleteDir removes the whole tree, including "b", "c" and the text files. A second call
		// then finds nothing and is expected to return -1.
		assertEquals(1, FileManager.deleteDir(mDir));
		assertFalse(new File(mDir).exists());
		assertEquals(-1, FileManager.deleteDir(mDir));
	}

	@Test
	public void assets() throws Exception
	{
		assertEquals(1, FileManager.copyAssetToFile("part1.txt", mDir + "/p1.txt", false, mContext));
		assertEquals("part-one;", FileManager.readFileToString(mDir + "/p1.txt"));
		assertEquals(-1, FileManager.copyAssetToFile("none.txt", mDir + "/none.txt", true, mContext));
		assertEquals("part-two", FileManager.readAseetFileToString(mContext, "part2.txt", "UTF-8"));
		assertEquals("fast", FileManager.readProfileStingFromAsset(mContext, "profile/settings.ini", "SCAN", "mode", null));
		// The key is missing, so the caller's default "-" comes back.
		assertEquals("-", FileManager.readProfileStingFromAsset(mContext, "profile/settings.ini", "scan", "zoom", "-"));

		// The parts are joined in list order with no separator: "part-one;" followed by
		// "part-two".
		assertEquals(1, FileManager.combineAssetFiles(mContext, new ArrayList<String>(Arrays.asList("part1.txt", "part2.txt")), mDir + "/all.txt", false));
		assertEquals("part-one;part-two", FileManager.readFileToString(mDir + "/all.txt"));
		assertEquals(0, FileManager.combineAssetFiles(mContext, new ArrayList<String>(Arrays.asList("part1.txt")), mDir + "/all.txt", false));
		// An empty list is expected to fail even with overwrite true.
		assertEquals(-1, FileManager.combineAssetFiles(mContext, new ArrayList<String>(), mDir + "/empty.txt", true));
	}

	@Test
	public void profileStrings() throws Exception
	{
		String ini = mDir + "/settings.ini";
		assertTrue(FileManager.writeProfileString(ini, "scan", "mode", "fast"));
		assertTrue(FileManager.writeProfileString(ini, "scan", "light", "on"));
		assertTrue(FileManager.writeProfileString(ini, "camera", "zoom", "2"));
		assertTrue(FileManager.writeProfileString(ini, "scan", "mode", "slow"));
		assertEquals("slow", FileManager.readProfileString(ini, "SCAN", "mode", null));
		assertEquals("on", FileManager.readProfileString(ini, "scan", "light", null));
		assertEquals("2", FileManager.readProfileString(ini, "camera", "zoom", null));
		assertEquals("none", FileManager.readProfileString(ini, "camera", "mode", "none"));
		assertEquals("x", FileManager.readProfileString(mDir + "/missing.ini", "scan", "mode", "x"));
		// Non-ASCII section, key and value must survive both a write and a rewrite.
		assertTrue(FileManager.writeProfileString(ini, "vùng", "tên", "Hà Nội"));
		assertTrue(FileManager.writeProfileString(ini, "vùng", "tên", "Việt Nam"));
		assertEquals("Việt Nam", FileManager.readProfileString(ini, "vùng", "tên", null));
		// A null value is expected to be rejected.
		assertFalse(FileManager.writeProfileString(ini, "scan", "mode", null));
	}

	@Test
	public void splitAndCombine() throws Exception
	{
		byte[] data = new byte[2500];
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) i;
		FileManager.writeByteArrayToFile(data, mDir, "big.bin", true);
		// With 1000-byte chunks, 2500 bytes give 1000 + 1000 + 500, so three parts.
		ArrayList<String> parts = FileManager.SplitFile(mDir, "big.bin", mDir, 1000);
		assertEquals(3, parts.size());
		assertEquals(1000, new File(parts.get(0)).length());
		assertEquals(500, new File(parts.get(2)).length());
		byte[] joined = new byte[0];
		// The parts are concatenated in returned order. Equality with the source proves both the
		// order and that no bytes were lost.
		for (String part : parts)
		{
			byte[] piece = FileManager.readFile(part);
			byte[] next = Arrays.copyOf(joined, joined.length + piece.length);
			System.arraycopy(piece, 0, next, joined.length, piece.length);
			joined = next;
		}
		assertArrayEquals(data, joined);
	}
}
