/*
 * Carries a decode outcome as a raw byte array with an error type, both fixed at construction. The
 * error code, intensity range and detection box are set later, as in DecodeResult, and the
 * rectangle stays null until setDectectRect runs.
 */
package com.brivovik.common.scan;

import android.graphics.Rect;

public class DecodeResultByte {

	private byte[] mByteArray;
	private int mErrorType;
	private int mErrorCode;
	private int mMinIntensity;
	private int mMaxIntensity;
	private int mDetectStatus;
	private Rect mDetectRect;
	private int mMoveDirection;
	
	public DecodeResultByte(byte[] array, int errortype)
	{
		mByteArray = null;
		mErrorType = -1;
		mErrorCode = 0;
		mMinIntensity = 0;
		mMaxIntensity = 0;
		mDetectStatus = -1;
		mMoveDirection = 0;
		
		mByteArray = array;
		mErrorType = errortype;
	}
	
	/**
	 * Returns the constructor's array itself, not a copy.
	 */
	public byte[] getByteData(){
		return mByteArray;
	}
	
	public int getErrorType() {
		return mErrorType;
	}
	
	public int getErrorCode() {
		return mErrorCode;	
	}
	
	public int getMinIntensity(){
		return mMinIntensity;	
	}
	
	public int getMaxIntensity(){
		return mMaxIntensity;	
	}
	
	public void setErrorCode(int errorCode) {
		mErrorCode = errorCode;
	}
	
	public void setMinIntensity(int minIntensity) {
		mMinIntensity = minIntensity;
	}
	
	public void setMaxIntensity(int maxIntensity) {
		mMaxIntensity = maxIntensity;
	}
	
	public void setDectectRect(int status, int x, int y, int w, int h, int direction) {
		mDetectStatus = status;
		// Right is x+w and bottom is y+h, so x=5, w=10 gives left 5 and right 15.
		mDetectRect = new Rect(x,y,x+w,y+h);
		mMoveDirection = direction;
	}
	
	public int getDetectStatus(){
		return mDetectStatus;	
	}
	
	public Rect getDetectRect(){
		return mDetectRect;	
	}
	
	public int getDirection(){
		return mMoveDirection;	
	}
}
