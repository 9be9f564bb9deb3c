package com.brivovik.common.code.type;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivovik.common.code.EncodeData;
import com.brivovik.common.code.FieldDefine;

/**
 * URL 공유를 위한 클래스
 */
public class TypeUrl extends ContentsType {

	private String  mTitle       = null;
	private String  mUrl         = null;

	/**
	 * <p>생성자 </p>
	 */
	public TypeUrl() {
		//기본 버전(3), 언어(0)으로 생성
		super(FieldDefine.VE_TYPE_URL, 3, 0);
	}
	
	/**
	 * <p>생성자 </p>
	 * @param version - 버전
	 */
	public TypeUrl(int version) {
		super(FieldDefine.VE_TYPE_URL, version);
	}

	/**
	 * <p>생성자 </p>
	 * @param version - 버전
	 * @param language - 사용하는 언어타입
	 */
	public TypeUrl(int version, int language) {
		super(FieldDefine.VE_TYPE_URL, version, language);
	}


	/**
	 * <p>생성자 </p>
	 * @param in - Parcel에 전송할 데이타를 가지고 있는 객체
	 */
	private TypeUrl(Parcel in) {
		// Read order must match writeToParcel: version, language, contents type, the shared
		// fields, then title and URL.
		mVersion = in.readInt();
		mLanguage = in.readInt();
		mContentsType = in.readInt();
		mSiteCode = in.readString();
		mPublicDate = in.readString();
		mVmPath = in.readString();
		mCopyRight = in.readString();
		mCftFlag1 = in.readInt();
		mTitle = in.readString();
		mUrl = in.readString();
	}

	public static final Parcelable.Creator<TypeUrl> CREATOR = new Parcelable.Creator<TypeUrl>() {
		@Override
		public TypeUrl createFromParcel(Parcel source) {
			return new TypeUrl(source);
		}

		@Override
		public TypeUrl[] newArray(int size) {
			return new TypeUrl[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mVersion);
		dest.writeInt(mLanguage);
		dest.writeInt(mContentsType);
		dest.writeString(mSiteCode);
		dest.writeString(mPublicDate);
		dest.writeString(mVmPath);
		dest.writeString(mCopyRight);
		dest.writeInt(mCftFlag1);
		dest.writeString(mTitle);
		dest.writeString(mUrl);
	}

	/**
	 * <p>setData()함수를 이용해서 데이타를 설정한다.</p>
	 * @param url - 전송하는 URL
	 * @param title - 전송하는 URL의 제목
	 * @return null이거나 데이타가 아무 내용이 없을 경우 실패한다.
	 */
	public boolean setData(String url, String title) {
		// The empty check runs on the untrimmed value, and only the stored URL is trimmed, e.g. "
		// abc " becomes "abc".
		if (url == null || url.length() <= 0) {
			return false;
		}
		// Title may be null; it is then left out of the encoded data.
		mTitle = title;
		mUrl = url.trim();
		return true;
	}

	/**
	 * <p>setData()함수를 이용해서 데이타를 설정한다.</p>
	 * @param url - 전송하는 URL
	 * @return null이거나 데이타가 아무 내용이 없을 경우 실패한다.
	 */
	public boolean setData(String url) {
		// The URL is set without a title, which clears any earlier one.
		return setData(url, null);
	}

	/**
	 * <p>제목을 가져온다. </p>
	 * @return 보내는 데이타의 제목
	 */
	public String getTitle() {
		return mTitle;
	}

	/**
	 * <p>제목을 설정한다. </p>
	 * @param title 보내는 데이타의 제목
	 */
	public void setTitle(String title) {
		this.mTitle = title;
	}

	/**
	 * <p>URL을 가져온다. </p>
	 * @return - 보내는 데이타의 URL주소
	 */
	public String getUrl() {
		return mUrl;
	}

	/**
	 * <p>URL을 설정한다. </p>
	 * @param mUrl - 보내는 URL 주소를 설정한다.
	 * @return URL 값이 없거나 null일 경우 실패한다.
	 */
	public boolean setUrl(String mUrl) {
		// Unlike setData, the URL is stored without trimming.
		if (mUrl == null || mUrl.length() <= 0) {
			return false;
		}
		this.mUrl = mUrl;
		return true;
	}
	/**
	 * <p>setData() 함수에서 설정한 값을 기반으로 인코딩할때 사용할 객체를 가져온다.</p>
	 * @return - 데이타 인코딩 클래스 객체
	 */
	public EncodeData getEncodingData() {
		// Null fields are skipped, so the URL is only added after setData or setUrl has succeeded.
		EncodeData mEncoder = new EncodeData(mContentsType, mLanguage);
		//콘텐츠 일반 정보
		if (mSiteCode != null) {
			mEncoder.addField(FieldDefine.VE_CFT_SITECODE, mSiteCode);
		}
		if (mPublicDate != null) {
			mEncoder.addField(FieldDefine.VE_CFT_PDATE, mPublicDate);
		}
		if (mVmPath != null) {
			mEncoder.addField(FieldDefine.VE_CFT_VMPATH, mVmPath);
		}
		if (mCopyRight != null) {
			mEncoder.addField(FieldDefine.VE_CFT_COPYRIGHT, mCopyRight);
		}

		//콘텐츠 상세 정보 - 실제 전송 데이타만 변환해서 넣으면 된다.
		if (mTitle != null) {
			mEncoder.addField(FieldDefine.VE_URFT_TITLE, mTitle);
		}
		if (mUrl != null) {
			mEncoder.addField(FieldDefine.VE_URFT_URL, mUrl);
		}
		return mEncoder;
	}

	/**
	 * Returns the fixed URL type, not mContentsType.
	 */
	@Override
	public int getContentsType() {
		//URL 전송용 콘텐츠 타입
		return FieldDefine.VE_TYPE_URL;
	}

	@Override
	protected void setContentsType(int contentsType) {
		mContentsType = contentsType;
	}
}
