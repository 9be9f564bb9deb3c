/*
 * Describes an image to decode, either as raw bytes with a width and height or as a Uri with a
 * Context; isUri tells which constructor built it.
 */
package com.brivovik.common.scan;

import android.content.Context;
import android.net.Uri;

public class PreviewFrame {

	private boolean mIsUri;
	private byte[] mData;
	private int mWidth;
	private int mHeight;
	private Uri mImgUri;
	private Context mContext;
	
	public PreviewFrame(byte[] data, int width, int height)
	{
		mIsUri = false;
		mContext = null;
		mData = data;
		mWidth = width;
		mHeight = height;
	}
	
	public PreviewFrame(Context context, Uri uri)
	{
		mIsUri = false;
		mContext = null;
		
		mImgUri = uri;
		// Size is unknown for a Uri source, so width and height read 0 and getData returns null.
		mWidth = 0;
		mHeight = 0;

		mIsUri = true;
		mContext = context;
	}

	public byte[] getData(){
		return mData;
	}
	
	public Uri getUri(){
		return mImgUri;
	}
	
	public int getWidth() {
		return mWidth;
	}
	
	public int getHeight() {
		return mHeight;
	}
	
	public boolean isUri() {
		return mIsUri;
	}
	
	public Context getContext() {
		return mContext;
	}
}
