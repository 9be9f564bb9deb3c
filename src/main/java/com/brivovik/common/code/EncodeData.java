/*
 * Builds one byte buffer from a sequence of typed fields, together with a list recording where
 * each field sits. Each addField overload appends bytes to the shared stream and adds a record of
 * user type, data type code, start offset and length. It then advances the running offset so
 * records and bytes stay aligned. Numbers are written little-endian by swapping them before a
 * big-endian write. getDataArray and getFieldInfoArrayArray hand the two halves to a caller, and
 * release ends the builder, after which every add method returns false.
 */
package com.brivovik.common.code;

import android.util.Log;

import com.brivovik.common.util.DeviceInfo;
import com.brivovik.common.util.VisciiEncoding;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class EncodeData 
{
	private static final String TAG = EncodeData.class.getName();
	private int mContentType = -1;
	private int mLanguage = -1;
	private ByteArrayOutputStream mBos = null;
	/**
	 * Offset where the next field's bytes begin; it stays equal to the number of bytes written so
	 * far.
	 */
	private int mStartPos = 0;
	/**
	 * Each entry is {user type, data type code, start offset, length}. The codes are 0/1 for int,
	 * 2/3 for short and 4/5 for byte, where the odd value means encryption was requested, plus 6
	 * for string and 7 for raw bytes or file contents.
	 */
	private ArrayList<int[]> mFieldInfoList = null;

	/**
	 * A positive language is written first, as a 4-byte int field at offset 0. The language also
	 * chooses the charset used for string fields.
	 */
	public EncodeData(int contentType, int language)
	{
		mContentType = contentType;
		mLanguage = language;
		mFieldInfoList = new ArrayList<int []>();
		mBos = new ByteArrayOutputStream();
		if (language > 0)
			addField(FieldDefine.VE_CFT_LANGUAGE, language, false);
	}

	// fieldInfo layout: { user defined type, data type code, start position, length }
	public boolean addField(int userDefinedType, int intValue, boolean bEncrypt)
	{
		if (mBos == null)
			return false;

		try
		{
			// Swapping first turns DataOutputStream's big-endian output into little-endian bytes,
			// so 5 is written as 05 00 00 00.
			byte[] bNumber = num2bytes(swap(intValue));
			mBos.write(bNumber, 0, bNumber.length);
		}
		catch(Exception e)
		{
			Log.e(TAG, "" + e.getMessage());
			return false;
		}
		int[] fieldInfo = new int[4];
		fieldInfo[0] = userDefinedType;
		fieldInfo[1] = (bEncrypt) ? 1 : 0;
		fieldInfo[2] = mStartPos;
		fieldInfo[3] = 4;
		mFieldInfoList.add(fieldInfo);
		mStartPos += 4;
		return true;
	}

	public boolean addField(int userDefinedType, short intValue, boolean bEncrypt)
	{
		if (mBos == null)
			return false;

		try
		{
			// Written as two little-endian bytes, so 0x1234 becomes 34 12.
			byte[] bNumber = num2bytes(swap(intValue));
			mBos.write(bNumber, 0, bNumber.length);
		}
		catch(Exception e)
		{
			Log.e(TAG, "" + e.getMessage());
			return false;
		}
		int[] fieldInfo = new int[4];
		fieldInfo[0] = userDefinedType;
		fieldInfo[1] = (bEncrypt) ? 3 : 2;
		fieldInfo[2] = mStartPos;
		fieldInfo[3] = 2;
		mFieldInfoList.add(fieldInfo);
		mStartPos += 2;
		return true;
	}

	public boolean addField(int userDefinedType, byte bValue, boolean bEncrypt)
	{
		if (mBos == null)
			return false;

		try
		{
			byte[] bNumber = {bValue};
			mBos.write(bNumber, 0, bNumber.length);
		}
		catch(Exception e)
		{
			Log.e(TAG, "" + e.getMessage());
			return false;
		}
		int[] fieldInfo = new int[4];
		fieldInfo[0] = userDefinedType;
		fieldInfo[1] = (bEncrypt) ? 5 : 4;
		fieldInfo[2] = mStartPos;
		fieldInfo[3] = 1;
		mFieldInfoList.add(fieldInfo);
		mStartPos += 1;
		return true;
	}

	public boolean addField(int userDefinedType, String str)
	{
		if (mBos == null)
			return false;

		if (str == null)
			return false;

		try
		{
			// VISCII has its own encoder. Any other charset name goes to String.getBytes, which
			// throws for an unsupported name, and the method then returns false.
			String charsetName = DeviceInfo.getCharSet(mLanguage);
			byte bStr[] =  (charsetName.equals("VISCII")) ? VisciiEncoding.encodeData(str) 
					: str.getBytes(charsetName);
			int length = bStr.length;
			mBos.write(bStr, 0, length);
			int[] fieldInfo = new int[4];
			fieldInfo[0] = userDefinedType;
			fieldInfo[1] = 6;
			fieldInfo[2] = mStartPos;
			// The length is counted in encoded bytes, not characters.
			fieldInfo[3] = length;
			mFieldInfoList.add(fieldInfo);
			mStartPos += length;
			return true;
		}
		catch(Exception e)
		{
			Log.e(TAG, "" + e.getMessage());
			return false;
		}
	}

	public boolean addField(int userDefinedType, byte bValue[])
	{
		if (mBos == null)
			return false;

		if (bValue == null)
			return false;

		try
		{
			int length = bValue.length;
			mBos.write(bValue, 0, length);
			int[] fieldInfo = new int[4];
			fieldInfo[0] = userDefinedType;
			fieldInfo[1] = 7;
			fieldInfo[2] = mStartPos;
			fieldInfo[3] = length;
			mFieldInfoList.add(fieldInfo);
			mStartPos += length;
			return true;
		}
		catch(Exception e)
		{
			Log.e(TAG, "" + e.getMessage());
			return false;
		}
	}

	/**
	 * Reads the whole file in 1 KB chunks into a temporary buffer and appends it only if reading
	 * finished without an exception. A missing file or a read failure returns false and leaves the
	 * buffer and offsets untouched.
	 */
	public boolean addFieldFromFile(int userDefinedType, String fileName)
	{
		if (mBos == null)
			return false;

		if (fileName == null)
			return false;

			try
			{
				FileInputStream fis = null;
				ByteArrayOutputStream bos = null;
				int length = 0;
				boolean exception = false;
				File file = new File(fileName);
				if (file.exists())
				{
					try
					{
						fis = new FileInputStream(fileName);
						bos = new ByteArrayOutputStream();	
						byte[] temp = new byte[1024];
						int sizeRead;
						while ((sizeRead = fis.read(temp)) != -1)
						{
							bos.write(temp, 0, sizeRead);
							length += sizeRead;
						}
					}
					catch(Exception e)
					{
						Log.e(TAG, "" + e.getMessage());
						exception = true;
					}
					finally
					{
						try{fis.close();}catch(Exception e){}
					}

					if (!exception)
					{

						mBos.write(bos.toByteArray(), 0, length);
						int[] fieldInfo = new int[4];
						fieldInfo[0] = userDefinedType;
						fieldInfo[1] = 7;
						fieldInfo[2] = mStartPos;
						fieldInfo[3] = length;
						mFieldInfoList.add(fieldInfo);
						mStartPos += length;
						try{bos.close();}catch(Exception e){}
						return true;
					}
				}
			}
			catch(Exception e)
			{
				Log.e(TAG, "" + e.getMessage());
				return false;
			}
			return false;
	}

	public int getContentType()
	{
		return mContentType;
	}

	public int getLanguage()
	{
		return mLanguage;
	}

	/**
	 * Each record is copied, so changing the returned arrays does not alter the builder's list.
	 */
	public int[][] getFieldInfoArrayArray()
	{
		int nSize = mFieldInfoList.size();
		int[][] nFieldInfo = new int[nSize][4];
		for(int idx = 0; idx < nSize; idx++)
			System.arraycopy(mFieldInfoList.get(idx), 0, nFieldInfo[idx], 0, 4);
		return nFieldInfo;
	}
	public byte[] getDataArray()
	{
		if (mBos == null)
			return null;
		return mBos.toByteArray();
	}

	public void release()
	{
		try
		{
			if (mBos != null)
			{
				mBos.close();
				mBos = null;
			}
			if (mFieldInfoList != null)
			{
				mFieldInfoList.clear();
				mFieldInfoList = null;
			}
		}
		catch(IOException e)
		{

		}
	}

	/**
	 * Reads the bytes as an unsigned big-endian number, mapping each negative byte to its unsigned
	 * value. For example, -1 becomes 255, and {0x01, 0xFF} gives 256 + 255 = 511.
	 */
	public static int byte2int(byte[] bt)
	{
		int result = 0;

		for (int i = 0; i < bt.length; i++)
		{
			int temp = bt[i];
			if (temp < 0)
				temp = (temp * -1 ^ 0xFF) + 1;
			result += temp << (bt.length - i - 1) * 8;
		}
		return result;
	}

	/**
	 * Each num2bytes overload returns the big-endian bytes that DataOutputStream writes, or null
	 * if writing failed.
	 */
	public static byte[] num2bytes(byte data)
	{
		ByteArrayOutputStream bos = null;
		DataOutputStream dos = null;
		byte[] num = null;
		try 
		{
			bos = new ByteArrayOutputStream();
			dos = new DataOutputStream(bos);
			dos.writeByte(data);
			num = bos.toByteArray();
		}
		catch (Exception e)
		{
			Log.e(TAG, "" + e.getMessage());
		} 
		finally
		{
			try 
			{
				dos.flush();
				dos.close();
				bos.close();
			}
			catch (Exception e1) 
			{
			}
		}
		return num;
	}

	public static byte[] num2bytes(short data)
	{
		ByteArrayOutputStream bos = null;
		DataOutputStream dos = null;
		byte[] num = null;
		try {
			bos = new ByteArrayOutputStream();
			dos = new DataOutputStream(bos);
			dos.writeShort(data);
			num = bos.toByteArray();
		} catch (Exception e) {
			Log.e(TAG, "" + e.getMessage());
		} finally {
			try {
				dos.flush();
				dos.close();
				bos.close();
			} catch (Exception e1) {
			}
		}
		return num;
	}

	public static byte[] num2bytes(int data)
	{
		ByteArrayOutputStream bos = null;
		DataOutputStream dos = null;
		byte[] num = null;
		try {
			bos = new ByteArrayOutputStream();
			dos = new DataOutputStream(bos);
			dos.writeInt(data);
			num = bos.toByteArray();
		} catch (Exception e) {
			Log.e(TAG, "" + e.getMessage());
		} finally {
			try {
				dos.flush();
				dos.close();
				bos.close();
			} catch (Exception e1) {
			}
		}
		return num;
	}

	public static byte[] num2bytes(long data)
	{
		ByteArrayOutputStream bos = null;
		DataOutputStream dos = null;
		byte[] num = null;
		try {
			bos = new ByteArrayOutputStream();
			dos = new DataOutputStream(bos);
			dos.writeLong(data);
			num = bos.toByteArray();
		} catch (Exception e) {
			Log.e(TAG, "" + e.getMessage());
		} finally {
			try {
				dos.flush();
				dos.close();
				bos.close();
			} catch (Exception e1) {
			}
		}
		return num;
	}

	public static char swap(char b)
	{
		return (char) ((b >> 8) & 0x00FF | b << 8);
	}

	/**
	 * Moves the low byte up and the high byte down, masking the shifted-down part so sign
	 * extension cannot leak in: 0x1234 becomes 0x3412.
	 */
	public static short swap(short b)
	{
		return (short) ((b >> 8) & 0x00FF | b << 8);
	}

	/**
	 * Swaps each 16-bit half and then exchanges the halves, so 0x11223344 becomes 0x44332211.
	 */
	public static int swap(int b)
	{
		return ((((int) swap((short) b)) << 16) & 0xFFFF0000)
				| (((int) swap((short) (b >> 16))) & 0x0000FFFF);
	}

	public static long swap(long b)
	{
		return ((((long) swap((int) b)) << 32) & 0xFFFFFFFF00000000L)
				| (((long) swap((int) (b >> 32))) & 0x00000000FFFFFFFFL);
	}

	public static float swap(float b)
	{
		// Byte-reverses the raw IEEE bits and reinterprets them as a float; the long-based double
		// version below works the same way.
		return Float.intBitsToFloat(swap(Float.floatToRawIntBits(b)));
	}

	public static double swap(double b)
	{
		return Double.longBitsToDouble(swap(Double.doubleToRawLongBits(b)));
	}

	/**
	 * Lists each field's user type and value. Data type code 0 is read back with byte2int, and
	 * every other code is decoded as text with the platform default charset.
	 */
	@Override
	public String toString()
	{
		if (mBos == null)
			return "";
		int fieldCnt = mFieldInfoList.size();
		if (fieldCnt <= 0)
			return "";
		
		int[][] FieldList = getFieldInfoArrayArray();
		byte[] byteData = getDataArray();
		String fieldInfoText= "";
		int dataPos = 0;
		int len = 0;
		byte tempArr[] = null;
		for(int idx = 0; idx < fieldCnt; idx++)
		{
			fieldInfoText += "Barcode Type : " + FieldList[idx][0];
			dataPos = FieldList[idx][2];
			len = FieldList[idx][3];
			tempArr = new byte[len];
			System.arraycopy(byteData, dataPos, tempArr, 0, tempArr.length);
			if (FieldList[idx][1] == 0)
				fieldInfoText += ", Value(int) : " + byte2int(tempArr);
			else
				fieldInfoText += ", Value(String) : " + new String(tempArr);
			fieldInfoText += "\r\n";
		}
		return fieldInfoText;
	}
	
}
