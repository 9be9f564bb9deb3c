/*
 * Static helpers that move bytes and text between files, Android assets and memory, read and write
 * keys in INI-style files, and split files into pieces or join assets into one file. Path-based
 * overloads split a full path into parent and name with File, then the longer overloads rebuild it
 * with "/" and do the work. Int-returning writers and copiers use 1 for done, 0 when the target
 * already exists and overwrite is off, and -1 for rejected input or a logged exception. No state
 * is shared between calls, and each call opens and closes its own streams.
 */
package com.brivovik.common.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Scanner;

public class FileManager {
	/**
	 * Log tag for every message from this class, set to the fully qualified class name.
	 */
	private static final String TAG = FileManager.class.getName();

	/**
	 * desFilePath should contain a directory part, because its parent is passed on and joined with
	 * "/" to rebuild the target path.
	 */
	public static int writeByteArrayToFile(byte[] buffer, String desFilePath,
			boolean overwrite) {
		File f = new File(desFilePath);
		String desPath = f.getParent();
		String filename = f.getName();

		return writeByteArrayToFile(buffer, desPath, filename, overwrite);
	}

	public static int writeByteArrayToFile(byte[] buffer, String desPath,
			String filename, boolean overwrite) {
		String desFullName = desPath + "/" + filename;
		FileOutputStream fo = null;

		// A null or zero-length buffer returns -1 before the disk is touched, so no empty file is
		// created.
		if (buffer == null || buffer.length <= 0) {
			return -1;
		}

		// With overwrite off, an existing target is left as it is and reported as 0, which callers
		// can tell apart from the -1 failure code.
		if (!overwrite) {
			File f = new File(desFullName);

			if (f.exists()) {
				return 0;
			}
		}

		// The result of mkdirs is not checked, so an existing directory is fine; only a
		// SecurityException stops here, and any other failure to create it surfaces as a failed
		// open below.
		try {
			(new File(desPath)).mkdirs();
		} catch (SecurityException e) {
			Log.e(TAG, "" + e.getMessage());
			return -1;
		}

		try {
			// Append is false, so the file is truncated first and a shorter buffer leaves no old
			// bytes at its end.
			fo = new FileOutputStream(desFullName, false);
			fo.write(buffer);
			fo.flush();
			// The 1 is returned only after write and flush succeed; a failure while closing in
			// finally is swallowed and does not change it.
			return 1;
		} catch (FileNotFoundException e) {
			Log.e(TAG, "" + e.getMessage());
		} catch (IOException e) {
			Log.e(TAG, "" + e.getMessage());
		} finally {
			if (fo != null) {
				try {
					fo.close();
				} catch (Exception e) {
				}
			}
		}
		return -1;
	}

	/**
	 * Encodes with the charset from DeviceInfo.getCharSet, then delegates; an empty string encodes
	 * to zero bytes, so the delegate returns -1 and no file is written.
	 */
	public static int writeStringToFile(String data, String desFilePath,
			boolean overwrite) {

		byte[] buffer;
		try {
			buffer = data.getBytes(DeviceInfo.getCharSet());
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, "" + e.getMessage());
			return -1;
		}
		return writeByteArrayToFile(buffer, desFilePath, overwrite);
	}

	public static boolean copyFile(String srcFileName, String desFileName,
			boolean overwrite) {
		return copyFile(new File(srcFileName), new File(desFileName), overwrite);
	}

	@SuppressWarnings("resource")
	public static boolean copyFile(File src, File des, boolean overwrite) {

		if (!src.exists()) {
			return false;
		}

		if (src.isDirectory()) {
			File[] f = src.listFiles();
			for (int i = 0; i < f.length; i++) {

				String newfile = des.getAbsolutePath() + "/" + f[i].getName();
				File tmpfile = new File(newfile);
				if (!copyFile(f[i], tmpfile, overwrite)) {
					return false;
				}
			}

		} else {
			if (!overwrite && des.exists()) {
				return true;
			}

			FileChannel srcFChannel = null;
			FileChannel desFChannel = null;
			try {
				// Creating des's parent chain here is what lets a recursive copy place files in
				// nested directories that do not exist yet.
				des.getParentFile().mkdirs();
				FileInputStream isource = new FileInputStream(src);
				srcFChannel = isource.getChannel();
				FileOutputStream idest = new FileOutputStream(des, false);
				desFChannel = idest.getChannel();
				// The whole source is passed in one channel transfer from offset 0 to its current
				// size.
				srcFChannel.transferTo(0, srcFChannel.size(), desFChannel);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			} finally {
				// Closing each channel also closes the stream it came from, which is why the
				// stream objects are not kept in variables.
				try {
					if (desFChannel != null) {
						desFChannel.close();
					}

					if (srcFChannel != null) {
						srcFChannel.close();
					}
				} catch (Exception e) {

				}
			}
		}
		return true;

	}

	/**
	 * Splits both full paths into directory and name, so both should contain a directory part.
	 */
	public static int copyFileToFile(String removeFilePath, String desFilePath,
			boolean overwrite) {
		int ret = -1;

		File f = new File(removeFilePath);
		String removePath = f.getParent();
		String removeFilename = f.getName();

		f = new File(desFilePath);
		String desPath = f.getParent();
		String desFilename = f.getName();

		ret = copyFileToFile(removePath, removeFilename, desPath, desFilename,
				overwrite);

		return ret;
	}

	/**
	 * Returns -1 when the source is missing, 0 when the target exists and overwrite is off, 1
	 * after the channel copy, and -1 on an I/O error.
	 */
	public static int copyFileToFile(String removePath, String removeFilename,
			String desPath, String desFilename, boolean overwrite) {
		String desFullName = desPath + "/" + desFilename;
		String removeFileFullName = removePath + "/" + removeFilename;
		FileChannel srcFChannel = null;
		FileChannel desFChannel = null;

		if (!(new File(removeFileFullName)).exists()) {
			return -1;
		}

		if (!overwrite) {
			File f = new File(desFullName);

			if (f.exists()) {
				return 0;
			}
		}

		try {
			new File(desPath).mkdirs();
		} catch (SecurityException e) {
			Log.e(TAG, "" + e.getMessage());
			return -1;
		}

		try {
			FileInputStream isource = new FileInputStream(removeFileFullName);
			srcFChannel = isource.getChannel();
			FileOutputStream idest = new FileOutputStream(desFullName, false);
			desFChannel = idest.getChannel();
			srcFChannel.transferTo(0, srcFChannel.size(), desFChannel);

			return 1;
		} catch (FileNotFoundException e) {
			Log.e(TAG, "" + e.getMessage());
		} catch (IOException e) {
			Log.e(TAG, "" + e.getMessage());
		} finally {
			try {
				if (desFChannel != null) {
					desFChannel.close();
				}

				if (srcFChannel != null) {
					srcFChannel.close();
				}
			} catch (Exception ce) {
			}
		}

		return -1;
	}

	/**
	 * Copy asset to file
	 */
	public static int copyAssetToFile(String assetFileName, String filePath,
			boolean overwrite, Context context) {
		// The asset name is split too. For "fonts/a.ttf" the parent "fonts" and name "a.ttf" are
		// joined again later; for a bare "a.ttf" the parent is null and the asset is opened by its
		// bare name.
		int ret = -1;

		File f = new File(filePath);
		String desPath = f.getParent();
		String desFilename = f.getName();

		f = new File(assetFileName);
		String assetPath = f.getParent();
		assetFileName = f.getName();

		ret = copyAssetToFile(assetPath, assetFileName, desPath, desFilename,
				overwrite, context);

		return ret;
	}

	/**
	 * Same return codes as copyFileToFile: 0 for an existing target without overwrite, 1 after the
	 * copy, -1 on failure.
	 */
	public static int copyAssetToFile(String assetPath, String assetFileName,
			String desPath, String desFilename, boolean overwrite,
			Context context) {
		String desFullName = desPath + "/" + desFilename;
		InputStream is;
		// A null assetPath means the asset sits at the root of the assets folder, so the name is
		// used unchanged.
		if (assetPath != null) {
			assetFileName = assetPath + "/" + assetFileName;
		}

		if (!overwrite) {
			File f = new File(desFullName);

			if (f.exists()) {
				return 0;
			}
		}

		try {
			new File(desPath).mkdirs();
		} catch (SecurityException e) {
			Log.e(TAG, "" + e.getMessage());
			return -1;
		}
		FileOutputStream fo = null;
		is = null;

		try {
			AssetManager am = context.getAssets();
			is = am.open(assetFileName);
			fo = new FileOutputStream(desFullName, false);
			// Copies in 1 KB chunks until read returns 0 or -1.
			byte[] data = new byte[1024];
			int cnt = is.read(data);
			while (cnt > 0) {
				fo.write(data, 0, cnt);
				cnt = is.read(data);
			}
			fo.flush();
			return 1;
		} catch (FileNotFoundException e) {
			Log.e(TAG, "" + e.getMessage());
		} catch (IOException e) {
			Log.e(TAG, "" + e.getMessage());
		} finally {
			try {
				is.close();
				fo.close();
			} catch (Exception ce) {
			}
		}

		return -1;
	}

	/**
	 * Depth-first delete: files go first, subdirectories are removed by recursion, then the
	 * directory itself. It returns 1 once the walk ends whatever each delete returned, and -1 only
	 * when the path is not a directory, cannot be listed, or an exception is thrown.
	 */
	public static int deleteDir(String dirname) {
		try {
			File f = new File(dirname);

			if (!f.isDirectory()) {
				return -1;
			}

			File[] files = f.listFiles();

			if (files == null) {
				return -1;
			}

			for (int i = 0; i < files.length; i++) {
				if (!files[i].isDirectory()) {
					files[i].delete();
				} else {
					// The recursive result is ignored; if a subdirectory keeps some content, the
					// final delete of this directory simply does nothing.
					deleteDir(files[i].getPath());
				}
			}
			f.delete();
			return 1;
		} catch (Exception e) {
			Log.e(TAG, "" + e.getMessage());
		}
		return -1;
	}

	public static int deleteFile(String filepath) {
		File f = new File(filepath);
		String path = f.getParent();
		String filename = f.getName();

		return deleteFile(path, filename);
	}

	/**
	 * Returns 1 when the file was deleted, 0 when it is missing or delete returned false, and -1
	 * on a SecurityException or any other exception.
	 */
	public static int deleteFile(String path, String filename) {
		String fullpath = path + "/" + filename;

		try {
			File f = new File(fullpath);

			if (f.exists()) {
				if (f.delete()) {
					return 1;
				}
				return 0;
			}
			return 0;
		} catch (SecurityException e) {
			Log.e(TAG, "" + e.getMessage());
			return -1;
		} catch (Exception e) {
			Log.e(TAG, "" + e.getMessage());
		}
		return -1;

	}

	public static byte[] readFile(String fullpath) {
		File f = new File(fullpath);
		String path = f.getParent();
		String filename = f.getName();

		return readFile(path, filename);

	}

	/**
	 * Returns the whole file as bytes; an existing empty file gives a zero-length array. A missing
	 * file, a failed open or read, or a failed buffer write all give null.
	 */
	public static byte[] readFile(String path, String filename) {
		String fullpath = path + "/" + filename;
		// if the existence check is denied, reading is still attempted
		boolean exist = true;
		try {
			File f = new File(fullpath);
			exist = f.exists();
		} catch (SecurityException e) {
			Log.e(TAG, "" + e.getMessage());
		}

		if (!exist) {
			return null;
		}

		byte[] content = null;
		boolean error = false;
		FileInputStream fi = null;
		ByteArrayOutputStream bo = null;

		try {

			fi = new FileInputStream(fullpath);

			bo = new ByteArrayOutputStream();
			byte[] temp = new byte[1024];
			int t = 0;
			// Reads 1 KB at a time until end of stream (-1).
			while ((t = fi.read(temp)) != -1) {
				try {
					bo.write(temp, 0, t);
				} catch (Exception e) {
					Log.e(TAG, "" + e.getMessage());
					error = true;
				}
			}

			content = bo.toByteArray();

		} catch (FileNotFoundException e) {
			Log.e(TAG, "" + e.getMessage());
		} catch (IOException e) {
			Log.e(TAG, "" + e.getMessage());
		} finally {
			try {
				fi.close();
				bo.close();
			} catch (Exception e) {
			}
		}

		if (error) {
			return null;
		}

		return content;
	}

	/**
	 * Reads the caller's stream to its end and closes it in finally, so the stream must not be
	 * used again after this call. A null stream or any exception gives null.
	 */
	public static byte[] readFile(Context context, InputStream fi) {
		byte[] content = null;
		boolean error = false;
		ByteArrayOutputStream bo = null;

		try {
			if (fi == null) {
				return null;
			}

			bo = new ByteArrayOutputStream();
			byte[] temp = new byte[1024];
			int t = 0;
			while ((t = fi.read(temp)) != -1) {
				bo.write(temp, 0, t);
			}

			content = bo.toByteArray();

		} catch (FileNotFoundException e) {
			Log.e(TAG, "" + e.getMessage());
		} catch (IOException e) {
			Log.e(TAG, "" + e.getMessage());
		} catch (Exception e) {
			Log.e(TAG, "" + e.getMessage());
			error = true;
		} finally {
			try {
				fi.close();
				bo.close();
			} catch (Exception e) {
			}
		}

		if (error) {
			return null;
		}

		return content;

	}

	/**
	 * Reads the bytes through readFile, then decodes them. "VISCII" first goes through
	 * VisciiEncoding.getVisciiUnicode, and that result is decoded as UTF-16; other names go
	 * directly to the String constructor. encoding must not be null when the file has data,
	 * because equals is called on it. A missing or empty file, or an unsupported encoding, gives
	 * "".
	 */
	public static String readFileToStringWidthEncodeing(String fullpath,
			String encoding) {
		String content = "";
		File f = new File(fullpath);
		String path = f.getParent();
		String filename = f.getName();
		byte[] byteData = readFile(path, filename);
		try {
			if (byteData != null && byteData.length > 0) {
				if (encoding.equals("VISCII")) {
					byte[] textData = VisciiEncoding.getVisciiUnicode(byteData);
					content = new String(textData, "UTF-16");
				} else {
					content = new String(byteData, encoding);
				}
			}
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, "" + e.getMessage());
			content = "";
		}
		return content;
	}

	public static String readFileToString(String filepath) {
		File f = new File(filepath);
		String path = f.getParent();
		String filename = f.getName();

		return readFileToString(path, filename);
	}

	/**
	 * Decodes with the platform default charset through FileReader and joins lines with "\n".
	 * readLine strips terminators and lineBreak is empty before the first line, so "a\r\nb\n"
	 * becomes "a\nb". On an error, whatever was read so far is returned, which is "" if the open
	 * failed.
	 */
	public static String readFileToString(String path, String filename) {
		String fullpath = path + "/" + filename;
		String text = "";

		BufferedReader br = null;
		String line = "";
		String lineBreak = "";

		try {
			br = new BufferedReader(new FileReader(fullpath));
			while ((line = br.readLine()) != null) {
				text += lineBreak + line;
				lineBreak = "\n";
			}
		} catch (FileNotFoundException e) {
			Log.e(TAG, "" + e.getMessage());
		} catch (IOException e) {
			Log.e(TAG, "" + e.getMessage());
		} catch (Exception e) {
			Log.e(TAG, "" + e.getMessage());
		} finally {
			try {
				br.close();
			} catch (Exception e) {
			}
		}

		return text;
	}

	/**
	 * Returns null for a null or empty asset name and for any exception, because the catch is
	 * empty. An encoding that is null or only one character long falls back to the platform
	 * default charset.
	 */
	public static String readAseetFileToString(Context context,
			String assetFileName, String encoding) {
		String content = null;
		InputStream input = null;
		ByteArrayOutputStream output = null;
		try {
			if (assetFileName != null && assetFileName.length() >= 1) {
				input = context.getAssets().open(assetFileName);
				output = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int read = 0;
				while ((read = input.read(buffer)) != -1) {
					output.write(buffer, 0, read);
				}

				if (encoding != null && encoding.length() > 1) {
					content = new String(output.toByteArray(), encoding);
				} else {
					content = new String(output.toByteArray());
				}
			}
		} catch (Exception e) {
		} finally {

			try {
				if (input != null) {
					input.close();
				}
				if (output != null) {
					output.close();
				}
			} catch (Exception e) {
			}
		}
		return content;
	}

	/**
	 * Creates the parent directories, then overwrites the file with content in the given encoding
	 * and returns its size in bytes. It returns -1 on an unsupported encoding, an I/O error, or a
	 * SecurityException from mkdirs.
	 */
	public static long writeStringWithEncoding(String desFilePath,
			String content, String encoding) {
		File f = new File(desFilePath);
		String desPath = f.getParent();
		String desFilename = f.getName();
		long fileSize = -1;

		try {
			(new File(desPath)).mkdirs();
		} catch (SecurityException e) {
			Log.e(TAG, "" + e.getMessage());
			return -1;
		}

		try {
			OutputStreamWriter ow = new OutputStreamWriter(new FileOutputStream(
					desFilePath), encoding);
			BufferedWriter bw = new BufferedWriter(ow);
			bw.write(content);
			// The writer is closed before length is read, so buffered characters are on disk when
			// the size is taken.
			bw.close();
			fileSize = f.length();
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, "" + e.getMessage());
		} catch (IOException e) {
			Log.e(TAG, "" + e.getMessage());
		}

		return fileSize;
	}

	/**
	 * Reads the value of a key from a section of an INI-style file.
	 */
	public static String readProfileString(String filePath, String sectionName,
			String keyName, String defaultValue) {
		// Becomes true at the matching section header; the next header after that ends the search.
		boolean isInSection = false;
		String value = null;
		// Missing path, section or key returns null, even when a defaultValue is given.
		if (filePath == null || filePath.length() < 1 || sectionName == null
				|| sectionName.length() < 1 || keyName == null
				|| keyName.length() < 1) {
			return value;
		} else {

			File f = null;
			boolean exists;
			try {
				f = new File(filePath);
				exists = f.exists();
			} catch (Exception ex) {

				return null;
			}
			// A path that cannot be checked gives null, and a missing file gives defaultValue.
			if (!exists) {
				return defaultValue;
			} else {
				InputStream isr = null;
				Scanner scan = null;
				try {

					isr = new FileInputStream(filePath);

					// Lines are split on either '\n' or '\r'; a CRLF pair yields an extra empty
					// token, which has no '[' or '=' and so matches nothing.
					scan = new Scanner(isr).useDelimiter("\\n|\\r");

					while (scan.hasNext()) {

						String nextLine = scan.next();

						// A line counts as a comment only when '#' is its first character; an
						// indented "#" line is still parsed.
						if (nextLine.length() > 0 && nextLine.charAt(0) == '#') {
							continue;
						}

						// Any '[' on a line marks a header; a header without ']' is skipped.
						int startBracePos = nextLine.indexOf("[");

						int startLineWorkPos = 0;

						if (startBracePos >= 0) {

							if (isInSection) {

								break;
							}

							int endBracePos = nextLine.indexOf("]",
									startBracePos);
							if (endBracePos >= 0) {

								String sectionNameTmp = nextLine.substring(
										startBracePos + 1, endBracePos);

								if (sectionNameTmp
										.compareToIgnoreCase(sectionName) == 0) {
									isInSection = true;
									// Key search continues after ']' on the header line itself, so
									// for "[Main] Port=80" and key "port" the value is "80".
									startLineWorkPos = endBracePos + 1;
								} else {
									continue;
								}
							} else {
								continue;
							}
						}

						if (isInSection) {
							int equalSignPos = nextLine.indexOf("=",
									startLineWorkPos);
							if (equalSignPos >= 0) {
								// The key is trimmed and compared without case, but the value is
								// not trimmed: "k = v" gives " v".
								if (keyName
										.compareToIgnoreCase(nextLine
												.substring(startLineWorkPos,
														equalSignPos).trim()) == 0) {
									// Everything after the first '=' is the value, so "url=a=b"
									// gives "a=b".
									value = nextLine.substring(equalSignPos + 1);
									break;
								}
							} else {
								continue;
							}
						}
					}// while
					if (scan != null) {
						scan.close();
					}
					isr.close();
				} catch (Exception e) {
				} finally {
					try {
						if (scan != null) {
							scan.close();
						}
						if (isr != null) {
							isr.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}// if
		}
		// Only a null value falls back to defaultValue; a line "k=" yields "", which is returned
		// as found.
		if (value != null) {

			return value;
		} else {
			if (defaultValue != null) {
				return defaultValue;
			} else {
				return value;
			}
		}
	}

	/**
	 * Read asset profile file
	 */
	public static String readProfileStingFromAsset(Context context,
			String filePath, String sectionName, String keyName,
			String defaultValue) {
		// Same parsing and fallback rules as readProfileString, but the text comes from an asset.
		boolean isInSection = false;
		String value = null;
		if (filePath == null || filePath.length() < 1 || sectionName == null
				|| sectionName.length() < 1 || keyName == null
				|| keyName.length() < 1) {
			return value;
		} else {

			InputStream isr = null;
			Scanner scan = null;
			try {

				// A missing asset throws here and is swallowed by the empty catch, so defaultValue
				// is returned.
				isr = context.getAssets().open(filePath);

				scan = new Scanner(isr).useDelimiter("\\n|\\r");

				while (scan.hasNext()) {

					String nextLine = scan.next();

					if (nextLine.length() > 0 && nextLine.charAt(0) == '#') {
						continue;
					}

					int startBracePos = nextLine.indexOf("[");

					int startLineWorkPos = 0;

					if (startBracePos >= 0) {

						if (isInSection) {

							break;
						}

						int endBracePos = nextLine.indexOf("]", startBracePos);
						if (endBracePos >= 0) {

							String sectionNameTmp = nextLine.substring(
									startBracePos + 1, endBracePos);

							if (sectionNameTmp.compareToIgnoreCase(sectionName) == 0) {
								isInSection = true;
								startLineWorkPos = endBracePos + 1;
							} else {
								continue;
							}
						} else {
							continue;
						}
					}

					if (isInSection) {
						int equalSignPos = nextLine.indexOf("=",
								startLineWorkPos);
						if (equalSignPos >= 0) {
							if (keyName.compareToIgnoreCase(nextLine.substring(
									startLineWorkPos, equalSignPos).trim()) == 0) {
								value = nextLine.substring(equalSignPos + 1);
								break;
							}
						} else {
							continue;
						}
					}
				}// while

			} catch (Exception e) {
			} finally {
				try {
					if (scan != null) {
						scan.close();
					}
					if (isr != null) {
						isr.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		if (value != null) {
			return value;
		} else {
			if (defaultValue != null) {
				return defaultValue;
			} else {
				return value;
			}
		}
	}

	/**
	 * Writes a key into a section of an INI-style file, replacing an existing
	 * key, inserting it after the section header or appending a new section.
	 */
	@SuppressWarnings("resource")
	public static boolean writeProfileString(String filePath,
			String sectionName, String keyName, String value) {
		boolean isInSection = false;

		// Missing path, section or key, or a null value, returns false with no file change.
		if (filePath == null || filePath.length() < 1 || sectionName == null
				|| sectionName.length() < 1 || keyName == null
				|| keyName.length() < 1) {
			return false;
		}

		if (value == null) {
			return false;
		}

		File f = new File(filePath);
		// A filePath without a directory part has a null parent, and new File(null) throws, so the
		// call returns false.
		try {

			String desPath = f.getParent();

			(new File(desPath)).mkdirs();

			if (!f.exists()) {
				f.createNewFile();
			}
		} catch (Exception e) {
			return false;
		}

		byte[] datarest = null;

		// start of the replaced region: end of section header or start of key
		long offsetSectionorKey = -1;
		// end of the found key line
		long offsetKeyLineEnd = -1;

		RandomAccessFile rw = null;
		boolean isSucess = false;
		try {
			// RandomAccessFile.readLine maps each byte to one char, so char positions in a line
			// are also byte offsets. For the same reason, section and key text is turned back into
			// bytes with ISO-8859-1 and decoded with the default charset before comparing.
			rw = new RandomAccessFile(f, "rw");
			String nextLine = null;
			int lineType = 0;

			while (true) {

				// The line start is recorded before readLine moves the pointer, so offsets into
				// this line can be computed.
				long currentOffset = rw.getFilePointer();

				if ((nextLine = rw.readLine()) == null) {
					break;
				}

				if (nextLine.length() > 0 && nextLine.charAt(0) == '#') {
					continue;
				}

				int startBracePos = nextLine.indexOf("[");

				int startLineWorkPos = 0;

				if (startBracePos >= 0) {

					if (isInSection) {

						break;
					}

					int endBracePos = nextLine.indexOf("]", startBracePos);
					if (endBracePos >= 0) {

						String sectionNameTmp = nextLine.substring(
								startBracePos + 1, endBracePos);

						if (new String(sectionNameTmp.getBytes("ISO-8859-1")).compareToIgnoreCase(sectionName) == 0) {
							isInSection = true;
							startLineWorkPos = endBracePos + 1;
							// Points just after ']', where a missing key is inserted.
							offsetSectionorKey = currentOffset + startLineWorkPos;
						} else {
							continue;
						}
					} else {
						continue;
					}
				}

				if (isInSection) {
					int equalSignPos = nextLine.indexOf("=", startLineWorkPos);
					if (equalSignPos >= 0) {
						if (keyName.compareToIgnoreCase(new String(nextLine.substring(
								startLineWorkPos, equalSignPos).getBytes("ISO-8859-1")).trim()) == 0) {

							// A key on the header line itself is replaced from just after ']';
							// otherwise it is replaced from the start of its line.
							if (startLineWorkPos != 0) {
								offsetSectionorKey = currentOffset
										+ startLineWorkPos;
							} else {
								offsetSectionorKey = currentOffset;
							}

							// 2 marks a found key; 0 with isInSection true means the section
							// exists without the key.
							lineType = 2;

							// The pointer after readLine is already past the line terminator, so
							// the replaced region includes the old key's line break.
							offsetKeyLineEnd = rw.getFilePointer();
							break;
						}
					} else {
						continue;
					}
				}
			}// while

			// With no matching section, a new one is appended, separated by a blank line unless
			// the file is empty. An empty file becomes "[s]\nk=v".
			if (!isInSection) {

				long endFileOffset = rw.length();
				rw.seek(endFileOffset);

				if (rw.length() > 0) {
					rw.writeBytes("\n" + "\n");
				}

				rw.write(("[" + sectionName + "]" + "\n").getBytes());
				rw.write((keyName + "=" + value).getBytes());

			} else {

				// The new key goes right after the header's ']', ahead of the saved rest:
				// "[s]\na=1" becomes "[s]\nk=v\na=1".
				if (lineType == 0) {

					long endFileOffset = rw.length();

					int n = (int) (endFileOffset - offsetSectionorKey);

					if (offsetSectionorKey >= 0) {
						rw.seek(offsetSectionorKey);
					}

					if (n > 0) {
						datarest = new byte[n];
						rw.readFully(datarest);
						// Truncating while the pointer is past the new length moves the pointer
						// back to the truncation point, so the following writes land there.
						rw.setLength(offsetSectionorKey);
					}

					rw.writeBytes("\n");
					rw.write((keyName + "=" + value).getBytes());
					if (datarest != null) {
						rw.write(datarest);
					}
				} else {

					// The text after the key line is saved, the file is cut at the key's start,
					// and "k=v", "\n" and the saved text are written. "[s]\nk=1\na=2" becomes
					// "[s]\nk=v\na=2"; when the key line is last, no newline follows the new
					// value.
					long endFileOffset = rw.length();
					int n = (int) (endFileOffset - offsetKeyLineEnd);

					rw.seek(offsetKeyLineEnd);
					if (n > 0) {
						datarest = new byte[n];
						rw.readFully(datarest);
					}

					rw.setLength(offsetSectionorKey);
					rw.write((keyName + "=" + value).getBytes());

					if (datarest != null) {
						rw.writeBytes("\n");
						rw.write(datarest);
					}
				}
			}// if
			isSucess = true;
		} catch (Exception e) {
			Log.e(TAG, "" + e.getMessage());
			isSucess = false;

		} finally {
			try {
				if (rw != null) {
					rw.close();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isSucess;
	}

	/**
	 * Writes chunks of chunksize bytes to desPath/filename.0, .1 and so on, and returns their
	 * paths in order; desPath must already exist. A 2500-byte file with chunksize 1000 gives
	 * pieces of 1000, 1000 and 500 bytes, and an empty file gives no pieces.
	 */
	public static ArrayList<String> SplitFile(String path, String filename,
			String desPath, int chunksize) {
		ArrayList<String> svrDatas = new ArrayList<String>();
		String filepath = path + "/" + filename;
		long size = chunksize;
		File file = new File(filepath);

		int temp = 0;
		byte[] buffer = new byte[1024];

		FileInputStream fis = null;
		BufferedInputStream bis = null;
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;

		try {
			fis = new FileInputStream(file);
			bis = new BufferedInputStream(fis);

			int read = 0;
			int i = 0;

			// each read stops at the end of the current piece
			while ((read = bis.read(buffer, 0, (int) Math.min(buffer.length, size - temp % size))) > 0) {

				// temp % size is 0 exactly at each piece boundary. A chunksize of zero or less
				// throws inside the try and yields an empty list.
				if (temp % size == 0) {
					String fileTemp = desPath + "/" + filename + "." + (i++);

					File tempFile = new File(fileTemp);

					// The previous piece is closed before the next one is opened, so only one
					// output is open at a time.
					if (fos != null) {
						bos.close();
						fos.close();
					}

					svrDatas.add(fileTemp);
					Log.d(TAG, "Split FilePath = " + fileTemp);
					fos = new FileOutputStream(tempFile);
					bos = new BufferedOutputStream(fos);
				}

				bos.write(buffer, 0, read);
				temp += read;
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			// After an error the list is cleared, but pieces already written stay on disk.
			svrDatas.clear();
		} finally {
			try {
				if (bos != null) {
					bos.close();
				}
			} catch (Exception e) {
			}

			try {
				if (fos != null) {
					fos.close();
				}
			} catch (Exception e) {
			}

			try {
				if (bis != null) {
					bis.close();
				}
			} catch (Exception e) {
			}
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (Exception e) {
			}
		}

		return svrDatas;
	}

	/**
	 * Joins the listed assets, in list order, into desFileTemp. An existing target returns 0
	 * unless isSpeech3 is true, in which case it is truncated and rebuilt. Returns 1 on success
	 * and -1 on an error or when closing an asset input fails.
	 */
	public static int combineAssetFiles(Context context,
			ArrayList<String> gAssetPaths, String desFileTemp,
			boolean isSpeech3) {

		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		InputStream inf = null;
		FileOutputStream fos = null;
		File f = new File(desFileTemp);
		String desPath = f.getParent();
		String desFilename = f.getName();
		f = new File(desFileTemp);
		if (f.exists() && !isSpeech3) {
			return 0;
		}

		try {
			(new File(desPath)).mkdirs();
		} catch (SecurityException e) {
			Log.e(TAG, "" + e.getMessage());
			return -1;
		}

		int ret = -1;

		try {
			fos = new FileOutputStream(new File(desFileTemp));
			out = new BufferedOutputStream(fos);

			int result = 1;
			for (int i = 0; i < gAssetPaths.size(); i++) {
				String desfile = gAssetPaths.get(i);

				byte[] buf = new byte[1024];
				// Closing the BufferedInputStream also closes the asset stream beneath it.
				inf = context.getAssets().open(desfile);
				in = new BufferedInputStream(inf);

				int cnt = in.read(buf);
				while (cnt > 0) {
					out.write(buf, 0, cnt);
					cnt = in.read(buf);
				}

				try {
					in.close();
				} catch (Exception ex) {
					result = -1;
				}

			}

			// an empty list leaves no stream to close and reports failure
			try {
				inf.close();
				// ret takes result only after every asset has been copied, so an exception in any
				// open or read leaves it at -1.
				ret = result;
			} catch (Exception ex) {
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				out.close();
			} catch (Exception e) {

			}
			try {
				fos.close();
			} catch (Exception e) {

			}

			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {

				}

			}

			if (inf != null) {
				try {
					inf.close();
				} catch (Exception e) {

				}
			}

		}

		return ret;
	}
}
