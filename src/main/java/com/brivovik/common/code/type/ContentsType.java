package com.brivovik.common.code.type;

import android.os.Parcelable;

/**
 * Abstract class related contents type
 *
 */
public abstract class ContentsType  implements Parcelable {
	/**
	 * The initial 3 is always overwritten, because every constructor ends in the three-argument
	 * one, which assigns version.
	 */
	protected int mVersion = 3 ;
	/** Display language */
	protected int mLanguage = 0 ;
	/** contents type code */
	protected int mContentsType = 0 ;
	/** contents 1st flag */
	protected int mCftFlag1 = 0 ;
	/** website code */
	protected String mSiteCode = null ;
	/** public date */
	protected String mPublicDate = null ;
	/** brivovik address */ 
	protected String mVmPath = null ;
	/** copyright */
	protected String mCopyRight = null ;
	/**
	 * TypeMultiple's parcel form does not carry these volume fields, so they return to their
	 * initial values after a parcel round trip.
	 */
	int[] mDecodedNumbers = null ;
	int mTotVolumeCnt = 0 ;
	int mDecodedCnt = 0 ;
	/** current volume number */
	int mCurVolumeNumber = -1 ;

	public ContentsType(){
		this(0, 3, 0) ;
	}
	public ContentsType(int type_code){
		this(type_code, 3, 0) ;
	}
	public ContentsType(int type_code, int language){
		this(type_code, 3, language) ;
	}
	public ContentsType(int type_code, int version, int language){
		this.mContentsType = type_code ;
		this.mVersion = version ;
		setLanguage(language);
	}
	public int getVersion(){
		return this.mVersion ;
	}
	public void setVersion(int version){
		this.mVersion = version ;
	}
	public int getLanguage(){
		return this.mLanguage ;
	}
	public void setLanguage(int language){
		this.mLanguage = language ;
	}
	public String getCopyRight() {
		return mCopyRight;
	}

	public void setCopyRight(String CopyRight) {
		this.mCopyRight = CopyRight;
	}

	public abstract int getContentsType() ;

	protected abstract void setContentsType(int typeCD) ;

	public String getSiteCode() {
		return mSiteCode;
	}

	public void setSiteCode(String siteCode) {
		mSiteCode = siteCode;
	}

	public String getPublicDate() {
		return mPublicDate;
	}

	public void setPublicDate(String publicDate) {
		this.mPublicDate = publicDate;
	}

	public String getVmPath() {
		return mVmPath;
	}

	public void setVmPath(String vmPath) {
		this.mVmPath = vmPath;
	}

	public int[] getVolumeNumbersToIntArray() {
		return mDecodedNumbers;
	}

	public void setVolumeNumbersToIntArray(int[] volumeNumbers) {
		this.mDecodedNumbers = volumeNumbers;
	}
	public int getVolumeSize(){
		return this.mTotVolumeCnt ;
	}
	public void setVolumeSize(int volumeSize){
		this.mTotVolumeCnt = volumeSize ;
	}
	public int getCurVolumeNumber(){
		return this.mCurVolumeNumber ;
	}
	public void setCurVolumeNumber(int curVolNumber){
		this.mCurVolumeNumber = curVolNumber ;
	}
	public int getDecodedSize(){
		return this.mDecodedCnt ;
	}
	public void setDecodedSize(int decodedSize){
		this.mDecodedCnt = decodedSize ;
	}
	/** get decoded contents1st flag */
	public int getCftFlag1(){
		return this.mCftFlag1 ;
	}

	/**
	 * check contents flag
	 * @param flagNo flag no(1~8)
	 * @return check result
	 */
	public boolean isOnCftFlag1(int flagNo){
		boolean isOn = false ;
		// Flag numbers outside 1..8 return false instead of throwing.
		if( flagNo >= 1 && flagNo <= 8){
			// move the requested bit to the top of the byte, then read it
			byte valFlagByte = (byte) (this.mCftFlag1 << 8 - flagNo) ;
			isOn = (((valFlagByte & 0xFF) >>> 7) == 1) ?  true : false ;
		}
		return isOn ;
	}
	/**
	 * set contents flag
	 * @param intCftFlagVal contents flag
	 */
	public void setCftFlag1(int intCftFlagVal){
		this.mCftFlag1 = intCftFlagVal ;
	}
	/** 
	 * (De-)activation contents flag
	 * @param flagNo flag no(1~8)
	 * @param isOn (De-)activation
	 */
	public void setOnCftFlag1(int flagNo, boolean isOn){
		// An out-of-range flagNo leaves the value unchanged. The final & 0xFF removes the byte's
		// sign extension, keeping the result in 0..255 and discarding any bits above the low
		// eight.
		if( flagNo >= 1 && flagNo <= 8){
			byte valFlagByte = (byte) this.mCftFlag1 ;
			byte default_val = (byte) (1 << (flagNo - 1)) ;
			if( isOn)
				this.mCftFlag1 = (valFlagByte | default_val) & 0xFF ;
			else{
				// Clearing ANDs with the inverted mask. Example: value 0x05 and flagNo 1 give mask
				// 0x01, inverted 0xFE, and 0x05 & 0xFE = 0x04.
				default_val = (byte) ~ default_val ;
				this.mCftFlag1 = (valFlagByte & default_val) & 0xFF ;
			}
		}
	}
}
