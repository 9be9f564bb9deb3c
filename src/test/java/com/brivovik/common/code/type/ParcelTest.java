/*
 * Round-trips every ContentsType subclass through an Android Parcel, checking per-type fields, the
 * shared fields and a flag bit, then the flag numbering and TypeVolume's part bookkeeping.
 */
package com.brivovik.common.code.type;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Contents through a Parcel, as between an app's components, and their flags. */
@RunWith(RobolectricTestRunner.class)
public class ParcelTest
{
	/**
	 * Sets shared fields, writes the contents, rewinds and reads them back through the creator,
	 * checking the shared fields for every type.
	 */
	private static <T extends ContentsType> T pass(T contents, Parcelable.Creator<T> creator)
	{
		contents.setCopyRight("(c) B");
		contents.setVmPath("vm/1");
		contents.setOnCftFlag1(2, true);
		Parcel parcel = Parcel.obtain();
		contents.writeToParcel(parcel, 0);
		// Writing leaves the position at the end, so it is reset to 0 before reading.
		parcel.setDataPosition(0);
		T back = creator.createFromParcel(parcel);
		// Recycled only after createFromParcel has finished reading.
		parcel.recycle();
		assertEquals("(c) B", back.getCopyRight());
		assertEquals("vm/1", back.getVmPath());
		assertEquals(contents.getLanguage(), back.getLanguage());
		assertEquals(contents.getContentsType(), back.getContentsType());
		assertTrue(back.isOnCftFlag1(2));
		return back;
	}

	@Test
	public void everyTypeThroughParcel()
	{
		TypeNameCard card = new TypeNameCard(3, 1);
		card.setData("Lee", "010", "02", "03", "Co", "Dept", "Boss", "a@b.c", "123", "Addr", "http://h", "memo", new byte[] {5});
		TypeNameCard cardBack = pass(card, TypeNameCard.CREATOR);
		assertEquals("Boss", cardBack.getJobTitle());
		assertArrayEquals(new byte[] {5}, cardBack.getPhoto());

		TypeText text = new TypeText(3, 2);
		// Byte text data and a later string are both expected to survive the Parcel.
		text.setData(new byte[] {1, 2}, "bytes", "f.bin", "2", "1");
		text.setTextData("and text");
		TypeText textBack = pass(text, TypeText.CREATOR);
		assertEquals("and text", textBack.getTextData());
		assertArrayEquals(new byte[] {1, 2}, textBack.getTextDataArray());
		assertEquals("2", textBack.getTotalPageCount());

		TypeSchedule schedule = new TypeSchedule();
		schedule.setData("Trip", "20270101", "20270105", null, "Busan", "Port", "memo");
		assertEquals("Port", pass(schedule, TypeSchedule.CREATOR).getAddress2());

		TypeUrl url = new TypeUrl();
		url.setData(" http://u.example ", "u");
		// The URL comes back without the spaces around it.
		assertEquals("http://u.example", pass(url, TypeUrl.CREATOR).getUrl());

		TypeFilePacking file = new TypeFilePacking(4);
		file.setData(1, new byte[] {7, 7}, "a", "txt", "text/plain");
		assertArrayEquals(new byte[] {7, 7}, pass(file, TypeFilePacking.CREATOR).getFileData());

		TypeVolume volume = new TypeVolume();
		// Part 2 arrives before part 1, yet the joined data come back in number order: 1, 2, then
		// 3.
		volume.setData(2, "guid", 2, new byte[] {3});
		volume.setData(2, "guid", 1, new byte[] {1, 2});
		TypeVolume volumeBack = pass(volume, TypeVolume.CREATOR);
		assertArrayEquals(new byte[] {1, 2, 3}, volumeBack.getAllData());
		assertEquals("1, 2", volumeBack.getVolumeNumbersToString());
		// An empty volume stays empty through the Parcel.
		assertTrue(pass(new TypeVolume(), TypeVolume.CREATOR).isEmpty());

		TypeMultiple multiple = new TypeMultiple();
		multiple.addField(url);
		multiple.addField(file);
		multiple.addField(schedule);
		// Sub fields come back in insertion order and as their own types.
		TypeMultiple multipleBack = pass(multiple, TypeMultiple.CREATOR);
		assertEquals(3, multipleBack.getFieldCount());
		assertEquals("http://u.example", ((TypeUrl) multipleBack.getFieldData(0)).getUrl());
		assertArrayEquals(new byte[] {7, 7}, ((TypeFilePacking) multipleBack.getFieldData(1)).getFileData());
		assertEquals("Trip", ((TypeSchedule) multipleBack.getFieldData(2)).getTitle());
	}

	@Test
	public void contentFlags()
	{
		TypeText text = new TypeText();
		text.setOnCftFlag1(1, true);
		text.setOnCftFlag1(8, true);
		// Flag n is bit n - 1: flag 1 is 0x01 and flag 8 is 0x80, together 0x81.
		assertEquals(0x81, text.getCftFlag1());
		assertTrue(text.isOnCftFlag1(1));
		assertTrue(text.isOnCftFlag1(8));
		assertFalse(text.isOnCftFlag1(2));
		text.setOnCftFlag1(1, false);
		assertFalse(text.isOnCftFlag1(1));
		assertTrue(text.isOnCftFlag1(8));
		text.setOnCftFlag1(9, true);
		// Numbers outside 1 to 8 read as off, even after being set.
		assertFalse(text.isOnCftFlag1(9));
		assertFalse(text.isOnCftFlag1(0));
	}

	@Test
	public void volumeStartsOverOnAnotherVolume()
	{
		TypeVolume volume = new TypeVolume();
		// setData returns the count of parts held.
		assertEquals(1, volume.setData(3, "first", 1, new byte[] {1}));
		assertEquals(2, volume.setData(3, "first", 3, new byte[] {3}));
		// A second part 3 keeps the count at 2.
		assertEquals(2, volume.setData(3, "first", 3, new byte[] {9}));
		// Another uuid starts the volume over with one part, dropping part 1.
		assertEquals(1, volume.setData(2, "second", 2, new byte[] {2}));
		assertFalse(volume.isExist(1));
		// Part number 0 is refused with -1 and leaves the volume empty.
		assertEquals(-1, volume.setData(2, "second", 0, new byte[] {2}));
		assertTrue(volume.isEmpty());
	}
}
