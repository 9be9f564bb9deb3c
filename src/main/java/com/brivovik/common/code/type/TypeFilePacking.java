package com.brivovik.common.code.type;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivovik.common.code.EncodeData;
import com.brivovik.common.code.FieldDefine;

/**
 * class related file attach(TYPE_CODE:0x21)
 *
 */
public class TypeFilePacking extends ContentsType{
	/** File Packing Version */
	private int mTypeVersion = 1 ;
	/** File Name  */
	private String mFileName = null ;
	/** File extension */
	private String mFileExt = null ;
	/** MIME type */
	private String mMimeType = null ;
	/** transmitted file data byte */
	private byte[] mFileData = null ;
	/**
	 * initialize type
	 */
	public TypeFilePacking() {
		super(FieldDefine.VE_TYPE_FILECONTAINER) ;
	}
	/**
	 * initialize file attach type with language 
	 * @param language language
	 */
	public TypeFilePacking(int language) {
		super(FieldDefine.VE_TYPE_FILECONTAINER, language) ;
	}
	/**
	 * initialize file attach type with version & language
	 * @param version version
	 * @param language language
	 */
	public TypeFilePacking(int version, int language) {
		super(FieldDefine.VE_TYPE_FILECONTAINER, version, language) ;
	}
	/**
	 * initialize file attach type from Parcel
	 * @param in Parcel
	 */
	private TypeFilePacking(Parcel in){
		// Fields are read in exactly the order writeToParcel writes them: the base fields, then
		// the type version, file name, extension, MIME type, and finally a length and the bytes. A
		// change on one side must be made on the other.
		super(FieldDefine.VE_TYPE_FILECONTAINER);
		super.mVersion = in.readInt();
		super.mLanguage = in.readInt();
		// This overwrites the type code set by the super call, so a code changed through
		// setContentsType survives the round trip.
		super.mContentsType = in.readInt();
		super.mSiteCode = in.readString();
		super.mPublicDate = in.readString();
		super.mVmPath = in.readString();
		super.mCopyRight = in.readString();
		super.mCftFlag1 = in.readInt();
		this.mTypeVersion = in.readInt();
		this.mFileName = in.readString();
		this.mFileExt = in.readString();
		this.mMimeType = in.readString();
		// A zero length means no data. The writer sends 0 for both a null and an empty array, so
		// an empty array comes back as null. readByteArray needs an array already sized to the
		// written length.
		int fLength = in.readInt();
		if( fLength > 0){
			this.mFileData = new byte[fLength] ;
			in.readByteArray(this.mFileData);
		}
	}
	protected void setContentsType(int typeCD){
		super.mContentsType = typeCD ;
	}
	@Override
	public int describeContents() {
		return 0 ;
	}
	@Override
	public int getContentsType() {
		// This is always the fixed code, even after setContentsType. getEncodingData uses
		// mContentsType instead.
		return FieldDefine.VE_TYPE_FILECONTAINER ;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(super.mVersion);
		dest.writeInt(super.mLanguage);
		dest.writeInt(super.mContentsType);
		dest.writeString(super.mSiteCode);
		dest.writeString(super.mPublicDate);
		dest.writeString(super.mVmPath);
		dest.writeString(super.mCopyRight);
		dest.writeInt(super.mCftFlag1);
		dest.writeInt(this.mTypeVersion);
		dest.writeString(this.mFileName);
		dest.writeString(this.mFileExt);
		dest.writeString(this.mMimeType);
		if( this.mFileData !=null && this.mFileData.length > 0){
			dest.writeInt(this.mFileData.length);
			dest.writeByteArray(this.mFileData);
		}
		else
			dest.writeInt(0);
	}
	public static final Parcelable.Creator<TypeFilePacking> CREATOR 
		= new Parcelable.Creator<TypeFilePacking>() {  
	    public TypeFilePacking createFromParcel(Parcel in) {  
	        return new TypeFilePacking(in);  
	    }  
	    public TypeFilePacking[] newArray(int size) {  
	        return new TypeFilePacking[size];  
	    }  
	};  
	/**
	 * set data for file attach type
	 * @param typeVersion type version
	 * @param data file attach data
	 * @param fileName File name
	 * @param fileExt extension
	 * @param mimeType MIME type
	 * @return result success true , fail false
	 */
	public boolean setData(int typeVersion, byte[] data, 
			String fileName, String fileExt, String mimeType){
		// The name, extension and MIME type are assigned before the data is checked, so a false
		// return still leaves them changed.
		this.mTypeVersion = typeVersion ;
		this.mFileName = fileName ;
		this.mFileExt = fileExt ;
		this.mMimeType = mimeType ;
		return setFileData(data);
	}
	/**
	 * @return file data
	 */
	public byte[] getFileData() {
		return mFileData;
	}
	/**
	 * @param fileData file data
	 * @return result success true , fail false
	 */
	public boolean setFileData(byte[] fileData) {
		// A null array is refused and the previous data is kept. Any other array, including an
		// empty one, is stored without copying, so later changes by the caller show through.
		if( fileData == null) return false  ;
		this.mFileData = fileData ;
		return true ;
	}
	/**
	 * @return file name
	 */
	public String getFileName() {
		return mFileName;
	}
	/**
	 * set file name
	 * @param fileName file name
	 */
	public void setFileName(String fileName) {
		this.mFileName = fileName;
	}
	/**
	 * @return file extension
	 */
	public String getFileExt() {
		return mFileExt;
	}
	/**
	 * set file extension
	 * @param fileExt file extension
	 */
	public void setFileExt(String fileExt) {
		this.mFileExt = fileExt;
	}
	/**
	 * @return MIME type
	 */
	public String getMimeType() {
		return mMimeType;
	}
	/**
	 * set MIME type
	 * @param mimeType MIME type
	 */
	public void setMimeType(String mimeType) {
		this.mMimeType = mimeType;
	}
	/** @return Encoding data */
	public EncodeData getEncodingData() {
		// Version and flag are narrowed to one byte, so a version of 257 is written as 1. The
		// version field is always added and the flag only when above zero. The other fields are
		// added only when non-null, so an empty string is still added.
		EncodeData edata = new EncodeData(
											super.mContentsType, super.mLanguage) ;
		// ---- set Base Field Data 
		if( super.mSiteCode != null)
			edata.addField(FieldDefine.VE_CFT_SITECODE, 
					super.mSiteCode) ;
		if( super.mPublicDate != null)
			edata.addField(FieldDefine.VE_CFT_PDATE, 
					super.mPublicDate) ;
		if( super.mVmPath != null)
			edata.addField(FieldDefine.VE_CFT_VMPATH, 
					super.mVmPath) ;
		if( super.mCopyRight != null)
			edata.addField(FieldDefine.VE_CFT_COPYRIGHT, 
					super.mCopyRight) ;
		// ---- set Optional Field Data 
		// add field (version)
		edata.addField(FieldDefine.VE_FCFT_VERSION, 
				(byte)this.mTypeVersion, true) ;
		// add field (contents flag1)
		if( super.mCftFlag1 > 0)
			edata.addField(FieldDefine.VE_CFT_FLAG1, 
					(byte)super.mCftFlag1, true) ;
		// add field (file name)
		if( this.mFileName != null)
			edata.addField(FieldDefine.VE_FCFT_FILENAME, 
					this.mFileName) ;
		// add field (file extension)
		if( this.mFileExt != null)
			edata.addField(FieldDefine.VE_FCFT_EXTENSION, 
					this.mFileExt) ;
		// add field (MIME type)
		if( this.mMimeType != null)
			edata.addField(FieldDefine.VE_FCFT_MIME, 
					this.mMimeType) ;
		// add field (file binary data)
		if( this.mFileData != null)
			edata.addField(FieldDefine.VE_FCFT_FILEDATA, 
					this.mFileData) ;
		return edata ;
	}
}
