/*
 * Decodes one barcode image off the UI thread: doInBackground passes the first PreviewFrame's NV21
 * bytes, or the image behind its Uri, to the JniManager reader and wraps the outcome in a
 * DecodeResult whose contents type marks success, no contents (-1) or a failed read (-2).
 * onPostExecute routes that result to the callback unless the task was cancelled. The intensity
 * flag and detector mode are read in doInBackground, and the callback is read in onPostExecute.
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
import com.brivovik.common.code.DecodeResolver;
import com.brivovik.common.code.FieldDefine;
import com.brivovik.common.code.JniManager;
import com.brivovik.common.code.type.ContentsType;
import com.brivovik.common.util.FileManager;

import java.io.InputStream;
import java.util.ArrayList;

public class BrivovikDecodeManager extends AsyncTask<PreviewFrame, Void, DecodeResult>
{
	private static final String TAG = BrivovikDecodeManager.class.getCanonicalName();
	
	private IDecodeResultCallback mResultCallback = null;
	
	private boolean mUseIntensity = false;
	
	private int mDetectorMode = 0;
	
	public void setDecodeResultCallback(IDecodeResultCallback callback)
	{
		mResultCallback = callback;
	}
	
	public void setUseIntensity(boolean flag) { mUseIntensity = flag; }
	
	public void setDetectMode(int detectMode) { mDetectorMode = detectMode; }
	
	@Override
	protected void onPreExecute() 
	{
		super.onPreExecute();
	}

	@Override
	protected DecodeResult doInBackground(PreviewFrame... params) 
	{
		// Only params[0] is used; a frame that is neither a Uri nor carries byte data yields null,
		// which onPostExecute reports as onDecodeFailed(null).
		if(params == null)
			return null;
		if(params[0].isUri() == false && params[0].getData() == null)
			return null;
		
		DecodeResult decodeResult = null;
		
		if(isCancelled())
			return null;
		
		// [0] error code, [1] min intensity, [2] max intensity, [3..8] detected rect
		int[] readMsg = new int[9];
		// readMsg[3] starts at -1 because the file and buffer paths write only readMsg[0], so
		// their results carry a rect of (-1, 0, 0, 0, 0, 0) and intensities of 0, while the camera
		// path replaces the whole array with the native reply.
		readMsg[3] = -1;
		try 
		{
			readMsg[0] = 0;
			if(params[0].isUri() == false)
				readMsg = JniManager.get().readHardtackYUV(params[0].getData(), params[0].getWidth(), params[0].getHeight(), ImageFormat.NV21, 0, mUseIntensity, mDetectorMode);
			else
			{
				Context context = params[0].getContext();
				Uri fileUri = params[0].getUri();
				String realPath = getRealPath(context, fileUri); 
				// A Uri that resolves to a filesystem path through the media DATA column is read
				// by path; otherwise its bytes are pulled through the ContentResolver and decoded
				// from memory, and with no Context the read is marked -1.
				if(realPath != null && realPath.length() >= 1)
					readMsg[0] = JniManager.get().readHardtackFromFile(realPath, JniManager.CXIMAGE_FORMAT_UNKNOWN, 1);
				else
				{
					if(context != null)
					{
						InputStream inputStream = context.getContentResolver().openInputStream(fileUri);
						byte[] buff = FileManager.readFile(context, inputStream);
						readMsg[0] = JniManager.get().readHardtackFromBuffer(buff, JniManager.CXIMAGE_FORMAT_UNKNOWN, 1);
					}
					else
						readMsg[0] = -1;
				}
			}
			// Only a read status of exactly 65280 is taken as a decoded symbol; any other status,
			// including the -1 set above, gives contents type -2, and the raw status is still
			// stored by setErrorCode.
			if(readMsg[0] == 65280)
			{
				ArrayList<ContentsType> contentsInstance = DecodeResolver.get().getContentsInstance(DefineCode.BARCODETYPE_BRIVOVIK);
				if(contentsInstance != null && contentsInstance.size() >= 1)
				{
					if(contentsInstance.get(0).getContentsType() == FieldDefine.VE_TYPE_MULTIPLETYPE)
						DecodeResolver.get().setMulipleData(contentsInstance);
					decodeResult = new DecodeResult(DefineCode.BARCODETYPE_BRIVOVIK, contentsInstance.get(0).getContentsType(), contentsInstance);
				}
				else
					decodeResult = new DecodeResult(DefineCode.BARCODETYPE_BRIVOVIK, -1, null);
				JniManager.get().releaseDecodeMsg();
			}
			else
				decodeResult = new DecodeResult(DefineCode.BARCODETYPE_BRIVOVIK, -2, null);
			decodeResult.setErrorCode(readMsg[0]);
			decodeResult.setMinIntensity(readMsg[1]);
			decodeResult.setMaxIntensity(readMsg[2]);
			decodeResult.setDectectRect(readMsg[3], readMsg[4], readMsg[5], readMsg[6], readMsg[7], readMsg[8]);
		}
		catch(Exception e)
		{
			// On any Exception or OutOfMemoryError raised before decodeResult is assigned, null is
			// returned and the callback gets onDecodeFailed(null).
			Log.e(TAG, "" + e.getMessage());
		}
		catch(OutOfMemoryError oome)
		{
			System.gc();
			Log.e(TAG, "OutOfMemoryError");
		}
		
		return decodeResult;
	}
	
	@Override
	protected void onPostExecute(DecodeResult result) 
	{
		if(isCancelled())
			return;
		if(mResultCallback != null)
		{
			// Contents type -2 means the read failed and -1 that it succeeded with no contents
			// list, so only real types reach onDecodeSucceed.
			if(result == null)
				mResultCallback.onDecodeFailed(null);
			else if(result.getContentsType() == -2)
				mResultCallback.onDecodeFailed(result);
			else if(result.getContentsType() == -1)
				mResultCallback.onUnknownBarcode(result);
			else
				mResultCallback.onDecodeSucceed(result);
		}
	}
	
	@Override
	protected void onCancelled() 
	{
		super.onCancelled();
	}
	
	protected String getRealPath(Context context, Uri contentUri)
	{
		if(context == null)
			return null;
		// Returns the first row's DATA column, or null when there is no Context, no cursor, no row
		// or no such column; an exception from the query propagates to the catch in
		// doInBackground.
		Cursor cursor = context.getContentResolver().query(contentUri, null, null, null, null);
		if(cursor == null)
			return null;
		boolean found = cursor.moveToFirst();
		int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
		String ret = found && idx >= 0 ? cursor.getString(idx) : null;
		cursor.close();
		return ret;
	}
}
