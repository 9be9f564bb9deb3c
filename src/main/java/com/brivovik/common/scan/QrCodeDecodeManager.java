/*
 * Decodes a QR code in the background from the first PreviewFrame, either an NV21 preview buffer
 * or an image Uri, using JniBarcodeManager. The trimmed decoded text is stored in ResultFactory
 * before DecodeResolver is asked for QR content instances. The result takes its contents type from
 * the first instance, or -1 when there are none. onPostExecute turns a null result into
 * onDecodeFailed, a type of -1 into onUnknownBarcode, and anything else into onDecodeSucceed.
 */
package com.brivovik.common.scan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;

import com.brivovik.common.DefineCode;
import com.brivovik.common.code.DecodeResolver;
import com.brivovik.common.code.JniBarcodeManager;
import com.brivovik.common.code.ResultFactory;
import com.brivovik.common.code.type.ContentsType;

import java.util.ArrayList;

public class QrCodeDecodeManager extends AsyncTask<PreviewFrame, Void , DecodeResult>  
{
	private static final String TAG = QrCodeDecodeManager.class.getName();
	private IDecodeResultCallback mResultCallback = null;  
	
	public void setDecodeResultCallback(IDecodeResultCallback callback)
	{
		mResultCallback = callback;
	}
	
	@Override
	protected void onPreExecute() 
    {
        super.onPreExecute();
    }

	@Override
	protected DecodeResult doInBackground(PreviewFrame... params) 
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

			byte[] data = null;
			int width = 0;
			int height = 0;

			DecodeResult decodeResult = null;

			try 
			{
				JniBarcodeManager jbm = JniBarcodeManager.get();
				DecodeResolver dr = DecodeResolver.get();

				width = params[0].getWidth();
				height = params[0].getHeight();
				data = params[0].getData();
				Uri uri = params[0].getUri();

				if (!(params[0].isUri()))
				{
					// A null text leaves decodeResult null, which is reported as a failed decode.
					String text = jbm.readQrCodeYUV(data, width, height, ImageFormat.NV21);
					
					if (text != null)
					{
						String resultString = text.trim();
						ResultFactory.get().setResult(resultString);
						// A non-empty list gives the type of its first element, and an empty or
						// null list gives -1, which is later reported as an unknown barcode.
						ArrayList<ContentsType> mList = dr.getContentsInstance(DefineCode.BARCODETYPE_QR);
						if (mList != null && mList.size() >= 1)
						{
							decodeResult = new DecodeResult(DefineCode.BARCODETYPE_QR, mList.get(0).getContentsType(), mList);
						} else
						{
							decodeResult = new DecodeResult(DefineCode.BARCODETYPE_QR, -1, null);
						}
					}
				} else
				{
					Context context = params[0].getContext();
					if(context != null) 
					{
						
						Bitmap bmp = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
						if (bmp != null) 
						{
							
							// The image is stretched to exactly 640x480 whatever its aspect ratio,
							// so the pixel array below is always 307,200 ints.
							Bitmap bitmap = Bitmap.createScaledBitmap(bmp, 640, 480, true);
							
							int bitmapWidth = bitmap.getWidth();
							int bitmapHeight = bitmap.getHeight();
							long availableMem = Runtime.getRuntime().freeMemory();
							// Example: 640 × 480 × 4 = 1,228,800 bytes. If free heap is at or
							// below that, the decode is skipped and the task reports failure.
							if (bitmapWidth * bitmapHeight * 4 < availableMem)
							{	// enough memory is available to create data-array
								int[] intData = new int[bitmapWidth * bitmapHeight];
								bitmap.getPixels(intData, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);

								// The native reader takes ARGB pixels here, while the camera path
								// passes raw NV21 bytes.
								String text = jbm.readQrCodePixel(intData, bitmapWidth, bitmapHeight);
								if (text != null)
								{
									String resultString = text.trim();
									ResultFactory.get().setResult(resultString);
									ArrayList<ContentsType> mList = dr.getContentsInstance(DefineCode.BARCODETYPE_QR);
									if (mList != null && mList.size() >= 1)
									{
										decodeResult = new DecodeResult(DefineCode.BARCODETYPE_QR, mList.get(0).getContentsType(), mList);
									} else
									{
										decodeResult = new DecodeResult(DefineCode.BARCODETYPE_QR, -1, null);
									}
								}
							} 
						}
					}
				}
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
    protected void onPostExecute(DecodeResult result) 
	{
		// A cancelled task delivers no callback at all, not even a failure.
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
				if (result.getContentsType() == -1)
				{
					mResultCallback.onUnknownBarcode(null);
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
	
	public QrCodeDecodeManager()
	{
	}
}
