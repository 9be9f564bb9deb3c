/*
 * Container content type holding an ordered list of child ContentsType objects. Its parcel form is
 * the base header fields, then the child count, then an int array of child type codes, then each
 * child as a Parcelable. The reader uses the type codes to pick a class loader for each child.
 * getEncodingData encodes only this container's header fields. Children are encoded separately
 * through getSubEncodingDataList, which handles name card, text, URL and schedule children.
 */
package com.brivovik.common.code.type;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivovik.common.code.EncodeData;
import com.brivovik.common.code.FieldDefine;

import java.util.ArrayList;

/**
 * class of multiple service contents
 *
 */
@SuppressWarnings("unused")
public class TypeMultiple extends ContentsType {
	// TAG
	private static final String TAG =
			"com.brivovik.common.code.type.TypeMultiple";
	/**
	 * Parallel to mSubContentsList by index. writeToParcel rebuilds it from the children on every
	 * write, and the reader fills it from the parcel.
	 */
	private int[] mSubTypeArray = null ;
	/**
	 * Stays null until addField is first called or a parcel with at least one child is read.
	 */
	private ArrayList<ContentsType> mSubContentsList = null ;
	/** default init */
	public TypeMultiple(){
		super(FieldDefine.VE_TYPE_MULTIPLETYPE) ;
	}
	/**
	 * init with language
	 * @param language language
	 */
	public TypeMultiple(int language) {
		super(FieldDefine.VE_TYPE_MULTIPLETYPE, language) ;
	}
	/**
	 * init with version & language
	 * @param version version
	 * @param language language
	 */
	public TypeMultiple(int version, int language) {
		super(FieldDefine.VE_TYPE_MULTIPLETYPE, version, language) ;
	}
	/**
	 * init contents with Parcel
	 * @param in Parcel
	 */
	private TypeMultiple(Parcel in){
		// The super call only fixes a default type code. Every header field is then read back in
		// exactly the order writeToParcel writes them, and any change to one order must match the
		// other.
		super(FieldDefine.VE_TYPE_MULTIPLETYPE) ;
		super.mVersion = in.readInt();
		super.mLanguage = in.readInt();
		super.mContentsType = in.readInt();
		super.mSiteCode = in.readString();
		super.mPublicDate = in.readString();
		super.mVmPath = in.readString();
		super.mCopyRight = in.readString();
		super.mCftFlag1 = in.readInt();
		int childType = 0 ;
		// --- initial contents data --//
		int childSize = in.readInt() ;
		if( childSize > 0){
			this.mSubTypeArray = new int[childSize];
			in.readIntArray(this.mSubTypeArray);
			this.mSubContentsList = new ArrayList<ContentsType>() ;
			for( int i = 0 ; i < childSize ; i++){
				childType = this.mSubTypeArray[i] ;
				// Each type code only chooses the class loader. readParcelable reads the class
				// name stored by writeParcelable. Unlisted codes fall back to the base class's
				// loader.
				switch(childType){
				case FieldDefine.VE_TYPE_NAMECARD :
					TypeNameCard ncct = in.readParcelable(
							TypeNameCard.class.getClassLoader()) ;
					this.mSubContentsList.add(ncct) ;
					break;
				case FieldDefine.VE_TYPE_TEXT :
					TypeText text = in.readParcelable(
							TypeText.class.getClassLoader()) ;
					this.mSubContentsList.add(text) ;
					break;
				case FieldDefine.VE_TYPE_URL :
					TypeUrl url = in.readParcelable(
							TypeUrl.class.getClassLoader()) ;
					this.mSubContentsList.add(url) ;
					break;
				case FieldDefine.VE_TYPE_SCHEDULE :
					TypeSchedule sscd = in.readParcelable(
							TypeSchedule.class.getClassLoader()) ;
					this.mSubContentsList.add(sscd) ;
					break;
				default :
					ContentsType other = in.readParcelable(
							ContentsType.class.getClassLoader()) ;
					this.mSubContentsList.add(other) ;
					break;
				}
			}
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
		return FieldDefine.VE_TYPE_MULTIPLETYPE ;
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
		// A null or empty list writes only a count of 0, which the reader treats as no children.
		if( this.mSubContentsList != null && this.mSubContentsList.size() > 0){
			// Codes come from each child's mContentsType field rather than getContentsType(), so a
			// code changed through setContentsType is the one the reader switches on.
			this.mSubTypeArray = new int[this.mSubContentsList.size()] ;
			ContentsType child = null ;
			for( int i = 0 ; i < this.mSubContentsList.size() ; i++){
				child = this.mSubContentsList.get(i) ;
				this.mSubTypeArray[i] = child.mContentsType ;
			}
			dest.writeInt(this.mSubTypeArray.length);
			dest.writeIntArray(this.mSubTypeArray);
			for( int i = 0 ; i < this.mSubContentsList.size() ; i++){
				dest.writeParcelable(this.mSubContentsList.get(i), 0);
			}
		}
		else
			dest.writeInt(0);
	}
	public static final Parcelable.Creator<TypeMultiple> CREATOR 
		= new Parcelable.Creator<TypeMultiple>() {  
	    public TypeMultiple createFromParcel(Parcel in) {  
	        return new TypeMultiple(in);  
	    }  
	    public TypeMultiple[] newArray(int size) {  
	        return new TypeMultiple[size];  
	    }  
	};  
	/** @return sub content size */
	public int getFieldCount(){
		if( this.mSubContentsList != null)
			return this.mSubContentsList.size() ;
		else 
			return 0 ;
	}
	/**
	 * @param seq data sequence
	 * @return sub contents data
	 */
	public ContentsType getFieldData(int seq){
		ContentsType resCT = null  ;
		// Indices at or past the size return null. A negative seq passes this check and reaches
		// ArrayList.get.
		if( this.mSubContentsList != null 
			&& this.mSubContentsList.size() > seq)
			resCT = this.mSubContentsList.get(seq) ;
		return resCT ;
	}
	/**
	 * add sub contents data
	 * @param childCT child contents
	 * @return result success true , fail false
	 */
	public boolean addField(ContentsType childCT){
		// A null child is rejected. Duplicates are kept, because ArrayList.add always appends.
		if(childCT == null)
			return false ;
		else if(this.mSubContentsList == null)
			this.mSubContentsList = new ArrayList<ContentsType>() ;
		return this.mSubContentsList.add(childCT) ;
	}
	public ArrayList<ContentsType> getFieldDataList(){
		return this.mSubContentsList ;
	}
	/**
	 * Child contents are not added here; they come from getSubEncodingDataList.
	 */
	public EncodeData getEncodingData() {
		EncodeData edata = new EncodeData(
				super.mContentsType, super.mLanguage) ;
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
		return edata ;
	}
	public ArrayList<EncodeData> getSubEncodingDataList(){
		// No children gives null rather than an empty list.
		if(this.mSubContentsList == null || this.mSubContentsList.size() < 1)
			return null ;

		ArrayList<EncodeData> list = new ArrayList<EncodeData>() ;
		EncodeData oneData = null ;
		for( int i = 0 ; i < this.mSubContentsList.size(); i++){		
			// each sub content is encoded as its own type
			ContentsType cts = this.mSubContentsList.get(i) ;
			int contentsType = cts.getContentsType() ;
			// A child whose code matches none of the four cases adds nothing. For example, two
			// text children and one such child give a list of two, fewer than getFieldCount().
			switch(contentsType){
			case FieldDefine.VE_TYPE_NAMECARD :
				TypeNameCard ttnc = (TypeNameCard)this.mSubContentsList.get(i) ;
				oneData = ttnc.getEncodingData() ;
				list.add(oneData) ;
				break;
			case FieldDefine.VE_TYPE_TEXT :
				TypeText ttt = (TypeText)this.mSubContentsList.get(i) ;
				oneData = ttt.getEncodingData() ;
				list.add(oneData) ;
				break;
			case FieldDefine.VE_TYPE_URL :
				TypeUrl tu = (TypeUrl)this.mSubContentsList.get(i) ;
				oneData = tu.getEncodingData() ;
				list.add(oneData) ;
				break;
			case FieldDefine.VE_TYPE_SCHEDULE :
				TypeSchedule tsch = (TypeSchedule)this.mSubContentsList.get(i) ;
				oneData = tsch.getEncodingData() ;
				list.add(oneData) ;
				break;
			}
		}
		return list ;
	}
}
