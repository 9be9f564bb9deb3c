/*
 * Holds one decode outcome. The barcode type, contents type and ContentsType list are fixed at
 * construction, while the error code, intensity range and detection box are filled in later
 * through setters. Until setDectectRect runs, the detect status reads -1, the direction reads 0
 * and the rectangle is null.
 */
package com.brivovik.common.scan;

import android.graphics.Rect;

import com.brivovik.common.code.type.ContentsType;

import java.util.ArrayList;

public class DecodeResult {

	private int mBarcodeType;
	private int mContentsType;
	private int mErrorCode;
	private int mMinIntensity;
	private int mMaxIntensity;
	private int mDetectStatus;
	private Rect mDetectRect;
	private int mMoveDirection;
	
	private ArrayList<ContentsType> mContentsList;
	
	public DecodeResult(int barcodeType, int contentsType, ArrayList<ContentsType> mList)
	{
		mBarcodeType = -1;
		mContentsType = -1;
		mErrorCode = 0;
		mMinIntensity = 0;
		mMaxIntensity = 0;
		mDetectStatus = -1;
		mMoveDirection = 0;
		mContentsList = null;
		
		mBarcodeType = barcodeType;
		mContentsType = contentsType;
		mContentsList = mList;
	}
	
	public int getBarcodeType(){
		return mBarcodeType;
	}
	
	public int getContentsType(){
		return mContentsType;
	}
	
	/**
	 * Returns the very list given to the constructor, so changes made through it show in this
	 * result.
	 */
	public ArrayList<ContentsType> getContensList(){
		return mContentsList;
	}
	
	public int getErrorCode(){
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
		// Turns width and height into Rect right and bottom edges; x=10, y=20, w=30, h=40 gives
		// left 10, top 20, right 40, bottom 60.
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
