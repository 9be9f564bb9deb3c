package com.brivovik.common.code.type;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivovik.common.code.EncodeData;
import com.brivovik.common.code.FieldDefine;

/**
 * class of namecard contents(TYPE_CODE:0x01)
 *
 */
public class TypeNameCard extends ContentsType{
	private String mName = null ;  
	private String mCompany = null ;
	private String mDepartment = null ;
	private String mJobTitle = null ;
	private String mMobileNumber = null ;
	private String mEmail = null ;
	private String mTelNumber = null ; 
	private String mFaxNumber = null ; 
	private String mZipCode = null ;
	private String mAddress = null ; 
	private String mHomepage = null ; 
	private String mKeyword = null ; 
	private byte[] mPhoto = null ;
	/** empty constructor */
	public TypeNameCard() {
		super(FieldDefine.VE_TYPE_NAMECARD) ;
	}
	/**
	 * constructor : initialize namecard with language
	 * @param language language
	 */
	public TypeNameCard(int language) {
		super(FieldDefine.VE_TYPE_NAMECARD, language) ;
	}
	/**
	 * constructor : initialize namecard with version & language
	 * @param version version
	 * @param language language
	 */
	public TypeNameCard(int version, int language) {
		super(FieldDefine.VE_TYPE_NAMECARD, version, language) ;
	}
	/**
	 * constructor : initialize namecard from Parcel
	 * @param in Parcel
	 */
	private TypeNameCard(Parcel in){
		super(FieldDefine.VE_TYPE_NAMECARD);
		// Read order mirrors writeToParcel: the base fields, twelve strings from name to keyword,
		// then the photo length and bytes.
		super.mVersion = in.readInt();
		super.mLanguage = in.readInt();
		super.mContentsType = in.readInt();
		super.mSiteCode = in.readString();
		super.mPublicDate = in.readString();
		super.mVmPath = in.readString();
		super.mCopyRight = in.readString();
		super.mCftFlag1 = in.readInt();
		this.mName = in.readString() ;
		this.mCompany = in.readString() ;
		this.mDepartment = in.readString() ;		
		this.mJobTitle = in.readString() ;		
		this.mMobileNumber = in.readString() ;
		this.mEmail = in.readString() ;
		this.mTelNumber  = in.readString() ;
		this.mFaxNumber = in.readString() ;
		this.mZipCode =  in.readString() ;
		this.mAddress = in.readString(); 
		this.mHomepage = in.readString() ;
		this.mKeyword = in.readString() ;
		// A zero length means no photo. The writer sends 0 for a null or an empty array, so an
		// empty photo comes back as null.
		int fLength = in.readInt();
		if( fLength > 0){
			this.mPhoto = new byte[fLength] ;
			in.readByteArray(this.mPhoto);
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
		// This is the fixed code regardless of setContentsType. Encoding uses mContentsType.
		return FieldDefine.VE_TYPE_NAMECARD ;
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
		dest.writeString(this.mName);
		dest.writeString(this.mCompany);
		dest.writeString(this.mDepartment);
		dest.writeString(this.mJobTitle);
		dest.writeString(this.mMobileNumber);
		dest.writeString(this.mEmail);
		dest.writeString(this.mTelNumber);
		dest.writeString(this.mFaxNumber);
		dest.writeString(this.mZipCode);
		dest.writeString(this.mAddress);
		dest.writeString(this.mHomepage);
		dest.writeString(this.mKeyword);
		if( this.mPhoto != null && this.mPhoto.length > 0){
			dest.writeInt(this.mPhoto.length);
			dest.writeByteArray(this.mPhoto);
		}
		else
			dest.writeInt(0);
	}
	public static final Parcelable.Creator<TypeNameCard> CREATOR 
		= new Parcelable.Creator<TypeNameCard>() {  
	    public TypeNameCard createFromParcel(Parcel in) {  
	        return new TypeNameCard(in);
	    }  
	    public TypeNameCard[] newArray(int size) {  
	        return new TypeNameCard[size];
	    }  
	};  
	/**
	 * set field data for namecard type
	 * @param name Name of person
	 * @param phone Mobile phone number
	 * @return result success true , fail false
	 */
	public boolean setData(String name, String phone){
		// Every other field is set to null except the memo. setMemo ignores null, so an earlier
		// memo is kept.
		return this.setData(name, phone, null, null, null, null,
							null, null, null, null,
							null, null, null) ;
	}
	/**
	 * set field data for namecard type
	 * @param name Name of person
	 * @param mobileNumber Mobile phone number
	 * @param telNumber Telephone number
	 * @param faxNumber Fax number
	 * @param company Company name
	 * @param department Department name 
	 * @param jobTitle Job title
	 * @param email email address
	 * @param zipCode ZIP code
	 * @param address Address
	 * @param homepage Homepage URL
	 * @param memo Memo
	 * @param photo Photo
	 * @return result success true , fail false
	 */
	public boolean setData(String name, String mobileNumber, String telNumber
							, String faxNumber, String company
							, String department,  String jobTitle
							, String email, String zipCode, String address
							, String homepage , String memo, byte[] photo){
		// Only a null name fails, and then nothing is changed. An empty name is accepted. The
		// argument order (mobile, telephone, fax, company, ...) differs from the field order used
		// in the parcel.
		if( name == null) 
			return false ;
		this.mName = name ; 
		this.mMobileNumber = mobileNumber ;
		this.mTelNumber = telNumber ;
		this.mFaxNumber = faxNumber ;
		this.mCompany = company;
		this.mDepartment = department;
		this.mJobTitle = jobTitle ;
		this.mEmail = email ;
		this.mZipCode = zipCode ;
		this.mAddress = address ;
		this.mHomepage = homepage ;
		// The photo is stored without copying. Unlike the memo, a null here clears it.
		this.mPhoto = photo ;
		// Goes through setMemo so line endings are normalised the same way as a direct call.
		this.setMemo(memo) ;
		return true ;
	}
	public String getName() {
		return mName;
	}
	public void setName(String name) {
		// Unlike setData, a null name is accepted here. getEncodingData then leaves the name field
		// out.
		this.mName = name;
	}
	/** @return Mobile phone number */
	public String getMobilePhoneNumber() {
		return mMobileNumber;
	}
	/**
	 * set Mobile phone number
	 * @param mobPhNum  Mobile phone number
	 */
	public void setMobilePhoneNumber(String mobPhNum) {
		this.mMobileNumber = mobPhNum;
	}
	/** @return Telephone number */
	public String getTelephoneNumber() {
		return mTelNumber;
	}
	/**
	 * set Telephone number
	 * @param telephoneNumber Telephone number 
	 */
	public void setTelephoneNumber(String telephoneNumber) {
		this.mTelNumber = telephoneNumber;
	}
	/** @return company name */
	public String getCompany() {
		return mCompany;
	}
	/**
	 * @param company company name 
	 */
	public void setCompany(String company) {
		this.mCompany = company;
	}
	/** @return department name */
	public String getDepartment() {
		return mDepartment;
	}
	/**
	 * @param department department name 
	 */
	public void setDepartment(String department) {
		this.mDepartment = department;
	}
	/** @return job title */
	public String getJobTitle() {
		return mJobTitle;
	}
	/**
	 * @param jobTitle job title 
	 */
	public void setJobTitle(String jobTitle) {
		this.mJobTitle = jobTitle;
	}
	/** @return email address */
	public String getEmail() {
		return mEmail;
	}
	/**
	 * @param email email address 
	 */
	public void setEmail(String email) {
		this.mEmail = email;
	}
	/** @return fax number */
	public String getFaxNumber() {
		return mFaxNumber;
	}
	/**
	 * @param faxNumber Fax number
	 */
	public void setFaxNumber(String faxNumber) {
		this.mFaxNumber = faxNumber;
	}
	/** @return ZIP code */
	public String getZipCode() {
		return mZipCode;
	}
	/**
	 * @param zipcode ZIP code
	 */
	public void setZipCode(String zipcode) {
		this.mZipCode = zipcode;
	}
	/** @return Address */
	public String getAddress() {
		return mAddress;
	}
	/**
	 * @param address Address
	 */
	public void setAddress(String address) {
		this.mAddress = address;
	}
	/** @return Homepage URL */
	public String getHomepage() {
		return mHomepage;
	}
	/**
	 * @param homepage Homepage URL
	 */
	public void setHomepage(String homepage) {
		this.mHomepage = homepage;
	}
	/** @return Memo */
	public String getMemo() {
		// The memo is held in mKeyword and encoded under VE_NCFT_KEYWORD.
		return mKeyword;
	}
	/**
	 * @param keyword Memo (ignored when null)
	 */
	public void setMemo(String keyword) {
		// Null leaves the current memo unchanged, so the memo cannot be cleared through this
		// method. Alternatives are tried left to right, so "a\r\nb\rc" becomes "a\nb\nc". A "\n\r"
		// pair matches as "\n" and then "\r", which gives two line breaks.
		if(keyword!=null) 
			this.mKeyword = keyword.replaceAll("(\r\n|\r|\n|\n\r)", "\n");
	}
	/** @return Photo */
	public byte[] getPhoto() {
		return mPhoto;
	}
	/**
	 * @param photo Photo
	 */
	public void setPhoto(byte[] photo) {
		this.mPhoto = photo;
	}
	/** @return encoding field data */
	public EncodeData getEncodingData() {
		// Each field is added only when non-null, so an empty string or an empty photo array is
		// still added. The parcel, by contrast, drops an empty photo.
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
		// add field (name)
		if( this.mName != null)
			edata.addField(FieldDefine.VE_NCFT_FULLNAME, this.mName) ;
		// add field (mobile phone number)
		if( this.mMobileNumber != null)
			edata.addField(FieldDefine.VE_NCFT_MBLTELNO, 
					this.mMobileNumber) ;
		// add field (telephone number)
		if( this.mTelNumber != null)
			edata.addField(FieldDefine.VE_NCFT_BSNTELNO, 
					this.mTelNumber) ;
		// add field (fax number)
		if( this.mFaxNumber != null)
			edata.addField(FieldDefine.VE_NCFT_BSNFAXNO, 
					this.mFaxNumber) ;
		// add field (company)
		if( this.mCompany != null)
			edata.addField(FieldDefine.VE_NCFT_COMPANYNAME, this.mCompany) ;
		// add field (department)
		if( this.mDepartment != null)
			edata.addField(FieldDefine.VE_NCFT_DEPARTMENT, this.mDepartment) ;
		// add field (job title)
		if( this.mJobTitle != null)
			edata.addField(FieldDefine.VE_NCFT_JOBTITLE, this.mJobTitle) ;
		// add field (Email)
		if( this.mEmail != null)
			edata.addField(FieldDefine.VE_NCFT_EMAIL, this.mEmail) ;
		// add field (zip code)
		if( this.mZipCode != null)
			edata.addField(FieldDefine.VE_NCFT_BSNPOST, this.mZipCode) ;
		// add field (address)
		if( this.mAddress != null)
			edata.addField(FieldDefine.VE_NCFT_BSNADDRESS, this.mAddress) ;
		// add field (Homepage URL)
		if( this.mHomepage != null)
			edata.addField(FieldDefine.VE_NCFT_HOMEURL, this.mHomepage) ;
		// add field (keyword)
		if( this.mKeyword != null)
			edata.addField(FieldDefine.VE_NCFT_KEYWORD, this.mKeyword) ;
		// add field (photo)
		if( this.mPhoto != null)
			edata.addField(FieldDefine.VE_NCFT_PHOTO, this.mPhoto) ;
		return edata ;
	}
}
