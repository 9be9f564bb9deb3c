/*
 * Runs one barcode decode off the UI thread from the first PreviewFrame, which holds either an
 * NV21 camera buffer or an image Uri, using the JniManager native reader. For a Uri it first
 * resolves a file path through MediaStore and, if that fails, reads the content stream into a
 * buffer. On the success code it pulls the decoded bytes from DecodeResolverByte before releasing
 * the native message. onPostExecute then routes the outcome on the UI thread to the callback's
 * succeed, unknown or failed method. setUseIntensity and setDetectMode take effect only if called
 * before execute, since doInBackground reads them.
 */
package com.brivovik.common.scan;

import android.content.Context;
import android.database.Cursor;
import android.graphics.ImageFormat;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;

import com.brivovik.common.DefineCode;
import com.brivovik.common.code.DecodeResolverByte;
import com.brivovik.common.code.JniManager;
import com.brivovik.common.util.FileManager;

import java.io.InputStream;

public class BrivovikDecodeByteManager extends AsyncTask<PreviewFrame, Void , DecodeResultByte>  
{
	private static final String TAG = BrivovikDecodeByteManager.class.getName();
	private IDecodeResultByteCallback mResultCallback = null;  
	
	private boolean mUseIntensity;
	private int mDetectorMode;
	
	public void setDecodeResultCallback(IDecodeResultByteCallback callback)
	{
		mResultCallback = callback;
	}
	
	public void setUseIntensity(boolean use)
	{
		mUseIntensity = use;
	}
	
	public void setDetectMode(int mode)
	{
		mDetectorMode = mode;
	}
	
	@Override
	protected void onPreExecute() 
    {
        super.onPreExecute();
    }

	@Override
	protected DecodeResultByte doInBackground(PreviewFrame... params) 
	{
		if(params == null)
			return null;
		
		if(params[0].isUri() || (params[0].getData() != null))
		{

			long startTime = System.currentTimeMillis();
			if (isCancelled())
			{
				return null;
			}

			DecodeResultByte decodeResult = null;

			try 
			{
				JniManager jbm = JniManager.get();
				// The Uri branch overwrites only index 0, so indices 1 to 8 keep these initial
				// values for the intensity and rect setters below.
				int arResult[] = {-1,0,0,-1,0,0,0,0,0};
				if (!(params[0].isUri()))
				{
					arResult = jbm.readHardtackYUVoutCompressData(params[0].getData(), params[0].getWidth(), 
							params[0].getHeight(), ImageFormat.NV21, 0, mUseIntensity, mDetectorMode);
				} else
				{
					int suResult = -1;
					Context context = params[0].getContext();
					Uri uri = params[0].getUri();
					String filePath = getRealPath(context, uri);
					
					if(filePath != null && filePath.length() >= 1)
					{
						// A real file path lets the native reader open the image directly.
						suResult = jbm.readHardtackFromFile(filePath, JniManager.CXIMAGE_FORMAT_UNKNOWN, 1);
					}
					else if(context != null)
					{
						byte[] buff = null;
						// This fallback covers Uris with no usable file path: the whole stream is
						// read into memory and decoded from the buffer.
						InputStream istReturn = context.getContentResolver().openInputStream(uri);
						buff = FileManager.readFile(context, istReturn);
						suResult = jbm.readHardtackFromBuffer(buff, JniManager.CXIMAGE_FORMAT_UNKNOWN, 1);
					}
					arResult[0] = suResult;
				}
				
				// 65280 is the native decoder's success code
				if(arResult[0] == 65280)
				{
					DecodeResolverByte dr = DecodeResolverByte.get();
					byte[] mList = dr.getContentsInstance(DefineCode.BARCODETYPE_BRIVOVIK);
					// With the success code, a null content array builds a result with type 0 and
					// decoded bytes build one with type 1. Any other code builds one with type -1
					// below.
					if (mList == null)
						decodeResult = new DecodeResultByte(null, 0);
					else
						decodeResult = new DecodeResultByte(mList, 1);
					
					// Release happens only after the content bytes have been fetched from the
					// resolver.
					jbm.releaseDecodeMsg();
				}
				else
				{
					decodeResult = new DecodeResultByte(null, -1);
				}
				decodeResult.setErrorCode(arResult[0]);
				decodeResult.setMinIntensity(arResult[1]);
				decodeResult.setMaxIntensity(arResult[2]);
				decodeResult.setDectectRect(arResult[3], arResult[4], arResult[5], arResult[6], arResult[7], arResult[8]);
			} catch (Exception e) 
			{
				Log.e(TAG, "" + e.getMessage());
			}
			catch (OutOfMemoryError e)
			{
				System.gc();
				Log.e(TAG, "OutOfMemoryError");
			}

			long endTime = System.currentTimeMillis();

			return decodeResult;
		}
		return null;
	}

	@Override
    protected void onPostExecute(DecodeResultByte result) 
	{
		if(isCancelled())
		{
			return;
		}
		
		if (mResultCallback != null)
		{
			if (result == null)
			{
				mResultCallback.onDecodeFailed(null);
				return;
			} else
			{
				// If no bytes were decoded and the max intensity is negative, the callbacks
				// receive null instead of the result. Otherwise they receive the result. An error
				// type other than 0 or -1 triggers no callback.
				if (result.getByteData() == null)
				{
					if (result.getMaxIntensity() < 0)
					{
						if(result.getErrorType() == 0){
							mResultCallback.onUnknownBarcode(null);
						}
						else if(result.getErrorType() == -1){
							mResultCallback.onDecodeFailed(null);
						}
						return;
					}
					
					if(result.getErrorType() == 0){
						mResultCallback.onUnknownBarcode(result);
					}
					else if(result.getErrorType() == -1){
						mResultCallback.onDecodeFailed(result);
					}
					return;
				} else
				{
					mResultCallback.onDecodeSucceed(result);
				}
			}
		}
    }

	@Override
	protected void onCancelled()
	{
		super.onCancelled();
	}
	
	public BrivovikDecodeByteManager()
	{
	}
	
	/**
	 * Queries every column and reads MediaStore's DATA column from the first row. It returns null
	 * if there is no context, no cursor, an empty cursor or no such column, and it closes the
	 * cursor before returning.
	 */
	protected String getRealPath(Context context, Uri uri){
		
		if(context == null)
			return null;
		
		String filePath = null;
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		Cursor cur = context.getContentResolver().query(uri, null, null, null, null);
		
		if(cur == null)
			return null;
		
		boolean found = cur.moveToFirst();
		
		int columnIndex = cur.getColumnIndex(filePathColumn[0]);
		if (found && columnIndex >= 0)
			filePath = cur.getString(columnIndex);
		
		cur.close();
		cur = null;
		
		return filePath;
	}
}
