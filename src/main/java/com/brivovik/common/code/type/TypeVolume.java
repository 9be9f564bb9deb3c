/*
 * Collects the parts of a multi-part content, keyed by volume number, and joins them back together
 * in order. setData checks each part, drops all stored parts when the volume count or guid
 * changes, stores each volume number once and keeps a running byte total. getAllData returns the
 * joined bytes only once the number of stored parts equals the declared count. For Parcelable, the
 * base fields are written first, then the volume fields, then the map as a size followed by key
 * and byte-array pairs, and the private constructor reads them back in exactly that order.
 */
package com.brivovik.common.code.type;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivovik.common.code.FieldDefine;

import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class TypeVolume extends ContentsType {

	public static final Parcelable.Creator<TypeVolume> CREATOR = new Parcelable.Creator<TypeVolume>()
	{
		@Override
		public TypeVolume createFromParcel(Parcel src) {
			return new TypeVolume(src);
		}

		@Override
		public TypeVolume[] newArray(int size) {
			return new TypeVolume[size];
		}
	};
		
	// Multi Barcode Param
	int mVolumeCnt;
	/**
	 * The number passed to the most recent accepted setData, or set directly through
	 * setCurVolumeNumber.
	 */
	int mCurVolNumber;
	/**
	 * Sum of the lengths of the stored parts. It grows only when a new volume number is added and
	 * is reset to 0 by clear.
	 */
	int mTotDataSize;
	String mVolumeGuid;
	/**
	 * Maps volume number to part, and stays null until the first accepted setData or after clear.
	 * Because it is a TreeMap, keys iterate in ascending order, which fixes the order of the
	 * number getters and of the parcel entries.
	 */
	SortedMap<Integer, UnitSet> mMap;

	public TypeVolume()
	{
		super(FieldDefine.VE_TYPE_VOLUME, 3, 0);
		mVolumeCnt = -1;
		mCurVolNumber = -1;
		mTotDataSize = 0;
		mVolumeGuid = null;
		mMap = null;
	}
	
	public TypeVolume(int language)
	{
		super(FieldDefine.VE_TYPE_VOLUME, language);
		mVolumeCnt = -1;
		mCurVolNumber = -1;
		mTotDataSize = 0;
		mVolumeGuid = null;
		mMap = null;
	}
	
	public TypeVolume(int language, int bufSize)
	{
		super(FieldDefine.VE_TYPE_VOLUME, language, bufSize);
		mVolumeCnt = -1;
		mCurVolNumber = -1;
		mTotDataSize = 0;
		mVolumeGuid = null;
		mMap = null;
	}
	
	private TypeVolume(Parcel src)
	{
		mVersion = src.readInt();
		mLanguage = src.readInt();
		mContentsType = src.readInt();
		mSiteCode = src.readString();
		mPublicDate = src.readString();
		mVmPath = src.readString();
		mCopyRight = src.readString();
		mCftFlag1 = src.readInt();
		mVolumeCnt = src.readInt();
		mCurVolNumber = src.readInt();
		mTotDataSize = src.readInt();
		mVolumeGuid = src.readString();
		// A size of -1 restores a null map, while 0 gives an empty one, so the null-or-empty state
		// survives the round trip.
		int mapSize = src.readInt();
		if(mapSize >= 0) {
			mMap = new TreeMap<Integer, UnitSet>();
			for(int i = 0; i < mapSize; i++)
				mMap.put(src.readInt(), new UnitSet(src.createByteArray()));
		}
	}

	@Override
	protected void setContentsType(int contentsType) {
		mContentsType = contentsType;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mVersion);
		dest.writeInt(mLanguage);
		dest.writeInt(mContentsType);
		dest.writeString(mSiteCode);
		dest.writeString(mPublicDate);
		dest.writeString(mVmPath);
		dest.writeString(mCopyRight);
		dest.writeInt(mCftFlag1);
		dest.writeInt(mVolumeCnt);
		dest.writeInt(mCurVolNumber);
		dest.writeInt(mTotDataSize);
		dest.writeString(mVolumeGuid);
		// -1 is written for a null map, which lets the reader leave mMap null. Each entry then
		// follows as the key and then its byte array.
		dest.writeInt(mMap == null ? -1 : mMap.size());
		if(mMap != null) {
			for(int key : mMap.keySet()) {
				dest.writeInt(key);
				dest.writeByteArray(mMap.get(key).getData());
			}
		}
	}
	
	public void clear() {
		if(mMap != null){
			mMap.clear();
			mMap = null;
		}
		mTotDataSize = 0;
		mVolumeCnt = -1;
		mVolumeGuid = null;
	}
	
	public void setInfo(int volumeCnt, String volumeGuid) {
		mVolumeCnt = volumeCnt;
		mVolumeGuid = volumeGuid;
	}
	
	/**
	 * Example: (3,"g",1,a) returns 1 and (3,"g",2,b) returns 2. Repeating number 2 keeps b and
	 * still returns 2. Then (4,"g",1,c) clears everything, because the count changed, and returns
	 * 1.
	 */
	public int setData(int volumeCnt, String volumeGuid, int curVolNumber, byte[] data) {
		
		// Any rejected input wipes all state and returns -1. A count of 0 passes this check, but
		// volume numbers must start at 1.
		if(volumeCnt < 0 || volumeGuid == null || volumeGuid.length() < 1 || curVolNumber < 1 || data == null) {
			clear();
			return -1;
		}
		
		// A different count or guid means a different set of parts, so the earlier parts are
		// dropped before the new identity is recorded.
		if(mVolumeCnt != volumeCnt || mVolumeGuid == null || !volumeGuid.equals(mVolumeGuid)) {
			clear();
			setInfo(volumeCnt, volumeGuid);
		}
		
		mCurVolNumber = curVolNumber;
		
		if(mMap == null) {
			mMap = new TreeMap<Integer, UnitSet>();
		}
		
		// A duplicate number keeps the first array, and its length is not added to the total a
		// second time.
		if(!mMap.containsKey(curVolNumber)) {
			mMap.put(curVolNumber, new UnitSet(data));
			mTotDataSize += data.length;
		}
			
		return mMap.size();
	}
	
	@Override
	public void setVolumeSize(int size) {
		mVolumeCnt = size;
	}
	
	@Override
	public int getVolumeSize() {
		return mVolumeCnt;
	}
	
	@Override
	public int getCurVolumeNumber() {
		return mCurVolNumber;
	}
	
	@Override
	public void setCurVolumeNumber(int volumeNumber) {
		mCurVolNumber = volumeNumber;
	}
	
	public boolean isEmpty() {
		if(mMap == null || mMap.isEmpty())
			return true;
		return false;
	}
	
	public boolean isExist(int number) {
		if(mMap == null)
			return false;

		return mMap.containsKey(number);
	}
	
	public byte[] getData(int number) {
		
		if(mMap == null || !mMap.containsKey(number))
			return null;
		
		return mMap.get(number).getData();
	}
	
	public byte[] getAllData() {
		byte[] tempBuff = null;
		
		// Example: a count of 2 with part 1 of 3 bytes and part 2 of 5 bytes gives an 8-byte
		// array, with part 1 at offsets 0 to 2 and part 2 at offsets 3 to 7.
		if(mMap == null || mVolumeCnt != mMap.size() || mTotDataSize <= 0)
			return null;
		
		tempBuff = new byte[mTotDataSize];
		int count = 0;
		
		for(int i=1; i<=mVolumeCnt; i++) {
			UnitSet set = mMap.get(i);
			if(set != null) {
				System.arraycopy(set.getData(), 0, tempBuff, count, set.getSize());
				count += set.getSize();
			}
		}

		return tempBuff;
	}
	
	@Override
	public int getDecodedSize() {
		if(mMap == null)
			return 0;
		
		return mMap.size();
	}

	public int getDataSize() {
		return mTotDataSize;
	}

	@Override
	public int[] getVolumeNumbersToIntArray() {
		
		if(mMap == null || mMap.size() <= 0)
			return null;
		
		int count = 0;
		int[] strArray = new int[mMap.size()];
		Set<Integer> key = mMap.keySet();
		
		// Key order is ascending, so the array is sorted by volume number.
		for(int intkey : key) {
			strArray[count] = intkey;
			count++;
		}
		
		return strArray;
	}
	
	public String[] getVolumeNumbersToStringArray() {

		if(mMap == null || mMap.size() <= 0)
			return null;
		
		int count = 0;
		String[] strArray = new String[mMap.size()];
		Set<Integer> key = mMap.keySet();
		
		for(int intkey : key) {
			strArray[count] = Integer.toString(intkey);
			count++;
		}
		
		return strArray;
	}
	
	/**
	 * Example: stored numbers 5, 1 and 2 give "1, 2, 5".
	 */
	public String getVolumeNumbersToString() {
		String rtnString = "";
		
		if(mMap == null || mMap.size() <= 0)
			return "";
		
		int count = 0;
		Set<Integer> key = mMap.keySet();
		
		for(int intkey : key) {
			if(count == 0)
				rtnString += Integer.toString(intkey);
			else
				rtnString += (", " + Integer.toString(intkey));
			
			count++;
		}
		
		return rtnString;
	}
	
	@Override
	public int getContentsType() {
		// Always returns the volume constant, whatever setContentsType stored in mContentsType.
		return FieldDefine.VE_TYPE_VOLUME;
	}
	
	/**
	 * Keeps the caller's array reference without copying, so later changes to that array show
	 * through getData and getAllData.
	 */
	class UnitSet {
		byte[] mByteArray;

		public UnitSet(byte[] array) {
			mByteArray = null;
			mByteArray = array;
		}
		
		public byte[] getData() {
			return mByteArray;
		}
		
		public int getSize() {
			return mByteArray.length;
		}
	}
}
