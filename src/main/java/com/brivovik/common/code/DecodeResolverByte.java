/*
 * Reads the compressed message from the native layer and, unless the barcode is a QR code, returns
 * it without its two-byte marker. A single shared instance is handed out by get(). The nested
 * MultiBarcodeSet gathers the byte payloads of a barcode split into numbered volumes and keeps
 * them sorted by volume number. It drops everything collected whenever the header describing the
 * barcode changes, and joins the parts once every volume has arrived.
 */
package com.brivovik.common.code;

import com.brivovik.common.DefineCode;

import java.util.Iterator;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class DecodeResolverByte 
{
	private static final String TAG = DecodeResolverByte.class.getName();
	private static DecodeResolverByte mInstance = null;
	private static MultiBarcodeSet mMultiBarcode = null;

	private DecodeResolverByte()
	{

	}

	/**
	 * Creation runs under the class lock, so concurrent first calls all receive the same instance.
	 */
	public static DecodeResolverByte get()
	{
		synchronized (DecodeResolverByte.class)
		{
			if (mInstance == null)
				mInstance = new DecodeResolverByte();
		}
		return mInstance;
	}

	/**
	 * Returns null for QR codes, when the native layer has no message, or when the marker is
	 * absent. Otherwise it returns a new array holding everything after the marker, so a 5-byte
	 * message yields 3 bytes.
	 */
	public byte[] getContentsInstance(int codeType)
	{
		if (codeType == DefineCode.BARCODETYPE_QR)
			return null;
		byte[] compressMsg = JniManager.get().getCompressMsg();
		if (compressMsg == null)
			return null;
		// payload must start with the "BN" marker
		if (compressMsg[0] != 0x42 || compressMsg[1] != 0x4E)
			return null;
		int length = compressMsg.length - 2;
		byte[] data = new byte[length];
		System.arraycopy(compressMsg, 2, data, 0, length);
		return data;
	}

	@Deprecated
	class MultiBarcodeSet 
	{
		int mPageNo = -1;
		int mBarcodeType = -1;
		int mVolumeCnt = -1;
		String mFileName = "";
		String mPageTitle = "";
		int mTotDataSize = 0;
		int mLanguage = -1;
		SortedMap<Integer, UnitSet> mMap = null;	// keys are volume numbers, starting from 1

		class UnitSet 
		{
			byte[] mByteArray = null;

			public UnitSet(byte[] data) 
			{
				mByteArray = data;
			}

			public byte[] getData() 
			{
				return mByteArray;
			}

			public int getSize() 
			{
				return mByteArray.length;
			}
		}
		
		public MultiBarcodeSet()
		{
			
		}

		/**
		 * Null names are stored as empty strings so that isValid, which normalises its arguments
		 * the same way, can match them.
		 */
		protected void setInfo(int barcodeType, int volumeCnt, String pageTitle, String fileName, int pageNo, int lang) 
		{
			mPageNo = pageNo;
			mVolumeCnt = volumeCnt;
			mBarcodeType = barcodeType;
			mFileName = (fileName == null) ? "" : fileName;
			mPageTitle = (pageTitle == null) ? "" : pageTitle;
			mLanguage = lang;
		}

		/**
		 * A call whose header differs from the stored one first discards all collected volumes and
		 * stores the new header. A volume number already held keeps its first payload and adds
		 * nothing to the total size. Returns how many distinct volumes are now held.
		 */
		public int addData(int barcodeType, int volumeCnt, int volumeNo, String pageTitle, String fileName, int pageNo, int lang, byte[] data) 
		{
			if (!isValid(barcodeType, volumeCnt, pageTitle, fileName, pageNo, lang)) 
			{
				clear();
				setInfo(barcodeType, volumeCnt, pageTitle, fileName, pageNo, lang);
			}

			if (mMap == null) 
				mMap = new TreeMap<Integer, UnitSet>();

			if (!mMap.containsKey(volumeNo)) 
			{
				mMap.put(volumeNo, new UnitSet(data));
				mTotDataSize += data.length;
			}

			return mMap.size();
		}

		/**
		 * isValid compares against this count, so the next addData carrying a different count
		 * resets the collection.
		 */
		public void setVolumeSize(int size) {
			mVolumeCnt = size;
		}

		public int getVolumeSize() 
		{
			return mVolumeCnt;
		}

		public boolean isEmpty() 
		{
			return ((mMap == null) || mMap.isEmpty()) ? true : false;
		}

		protected boolean isValid(int barcodeType, int volumeCnt, String pageTitle, String fileName, int pageNo, int lang) 
		{
			if (fileName == null)
				fileName = "";
			if (pageTitle == null)
				pageTitle = "";
			return (((mBarcodeType == barcodeType) && 
					(mPageNo == pageNo) && 
					(fileName.equals(mFileName)) && 
					(pageTitle.equals(mPageTitle)) && 
					(mVolumeCnt == volumeCnt) && 
					(mLanguage == lang)) 
						? true : false);
		}

		public boolean isExist(int volumeNo) 
		{
			if (mMap == null)
				return false;
			return mMap.containsKey(volumeNo);
		}

		public byte[] getData(int volumeNo) 
		{
			if (mMap == null)
				return null;

			if (mMap.containsKey(volumeNo))
				return mMap.get(volumeNo).getData();
			else 
				return null;
		}

		/**
		 * Returns data only when the number of held volumes equals the volume count and the total
		 * size is positive. Parts are copied in order of volume numbers 1 to the count, so volumes
		 * 1 (10 bytes), 3 (5 bytes) and 2 (7 bytes) with a count of 3 give 22 bytes ordered 1, 2,
		 * 3.
		 */
		public byte[] getAllData() 
		{
			if (mMap != null && (mVolumeCnt == mMap.size()) && (mTotDataSize > 0)) 
			{
				byte[] data = new byte[mTotDataSize];
				int offset = 0;
				for(int idx = 1; idx <= mVolumeCnt; idx++) 
				{
					UnitSet set = mMap.get(idx);
					if (set == null)
						continue;
					System.arraycopy(set.getData(), 0, data, offset, set.getSize());
					offset += set.getSize();
				}
				return data;
			} 
			else
				return null;
		}

		/**
		 * Numbers come out in ascending order because the map is a TreeMap; the result is null
		 * when nothing is held.
		 */
		public int[] getVolumeNumbersToIntArray() 
		{
			if (mMap == null || mMap.size() <= 0)
				return null;

			int[] nVolumeNo = new int[mMap.size()];
			Iterator<Integer> iter = mMap.keySet().iterator();
			int index = 0;
			while (iter.hasNext()) 
			{
				Integer key = iter.next();
				nVolumeNo[index] = key;
				index++;
			}
			return nVolumeNo;
		}

		public String[] getVolumeNumbersToStringArray() 
		{
			if (mMap == null || mMap.size() <= 0)
				return null;

			String[] nVolumeNo = new String[mMap.size()];
			Iterator<Integer> iter = mMap.keySet().iterator();
			int index = 0;
			while (iter.hasNext()) 
			{
				Integer key = iter.next();
				nVolumeNo[index] = Integer.toString(key);
				index++;
			}

			return nVolumeNo;
		}

		/**
		 * Produces text such as "1, 2, 4", in ascending order, and an empty string rather than
		 * null when nothing is held.
		 */
		public String getVolumeNumbersToString() 
		{
			if (mMap == null || mMap.size() <= 0)
				return "";

			String nVolumeNo = "";
			Set<Integer> set = mMap.keySet();
			
			int index = 0;
			for (Integer key : set) 
			{
				if (index == 0) 
				{
					nVolumeNo += Integer.toString(key);
				} 
				else
				{
					nVolumeNo += ", " + Integer.toString(key);
				}
				index++;
			}
			return nVolumeNo;
		}

		/**
		 * Names become null rather than empty, so no later isValid call can match, and the next
		 * addData always re-stores the header.
		 */
		public void clear() 
		{
			if (mMap != null) 
			{
				mMap.clear();
				mMap = null;
			}
			mPageNo = -1;
			mFileName = null;
			mPageTitle = null;
			mTotDataSize = 0;
			mVolumeCnt = -1;
			mBarcodeType  = -1;
			mLanguage = -1;
		}

		public int getDecodedSize() 
		{
			return (mMap != null) ? mMap.size() : 0;
		}

		public int getDataSize() 
		{
			return mTotDataSize;
		}
	}
}
