package com.brivovik.common.code.type;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.brivovik.common.code.EncodeData;
import com.brivovik.common.code.FieldDefine;

/**
 * 텍스트 공유를 위한 클래스
 */
public class TypeText extends ContentsType {
	private static final String TAG = TypeText.class.getName();
	private String  mTitle    = null;
	private String  mFileName = null;
	private String  mTextData = null;
	private String mTotPage = "0";
	private String mCurPage = "0";
	private int mTextTypeVersion = 1;

	private byte[] mTextDataArray = null;

	/**
	 * 생성자
	 */
	public TypeText() {
		//기본 버전(3), 언어(0)으로 생성
		super(FieldDefine.VE_TYPE_TEXT, 3, 0);
	}
	
	/**
	 * <p>생성자 </p>
	 * @param version - 버전
	 */
	public TypeText(int version) {
		super(FieldDefine.VE_TYPE_TEXT, version);
	}

	/**
	 * <p>생성자 </p>
	 * @param version - 버전
	 * @param language - 사용하는 언어타입
	 */
	public TypeText(int version, int language) {
		super(FieldDefine.VE_TYPE_TEXT, version, language);
	}

	/**
	 * <p>생성자 </p>
	 * @param version - 버전
	 * @param language - 사용하는 언어타입
	 * @param textTypeVersion - 텍스트 데이타의 타입을 저장하는 변수, reserved
	 */
	public TypeText(int version, int language, int textTypeVersion) {
		super(FieldDefine.VE_TYPE_TEXT, version, language);
	}


	/**
	 * <p>생성자 </p>
	 * @param in - Parcel에 전송할 데이타를 가지고 있는 객체
	 */
	private TypeText(Parcel in) {
		// Read order must match writeToParcel in this class: version, contents type, then
		// language. This differs from TypeSchedule and TypeUrl.
		mVersion = in.readInt();
		mContentsType = in.readInt();
		mLanguage = in.readInt();
		mSiteCode = in.readString();
		mPublicDate = in.readString();
		mVmPath = in.readString();
		mCopyRight = in.readString();
		mCftFlag1 = in.readInt();
		mTitle = in.readString();
		mTextData = in.readString();
		mFileName = in.readString();
		mTotPage = in.readString();
		mCurPage = in.readString();
		// The array is preceded by its length so a destination of matching size can be allocated
		// before readByteArray fills it. A length of 0 means no array and leaves mTextDataArray
		// null.
		int arrayLength = in.readInt();
		if (arrayLength > 0) {
			mTextDataArray = new byte[arrayLength];
			in.readByteArray(mTextDataArray);
		}
	}

	public static final Parcelable.Creator<TypeText> CREATOR = new Parcelable.Creator<TypeText>() {
		@Override
		public TypeText createFromParcel(Parcel source) {
			return new TypeText(source);
		}

		@Override
		public TypeText[] newArray(int size) {
			return new TypeText[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mVersion);
		dest.writeInt(mContentsType);
		dest.writeInt(mLanguage);
		dest.writeString(mSiteCode);
		dest.writeString(mPublicDate);
		dest.writeString(mVmPath);
		dest.writeString(mCopyRight);
		dest.writeInt(mCftFlag1);
		dest.writeString(mTitle);
		dest.writeString(mTextData);
		dest.writeString(mFileName);
		dest.writeString(mTotPage);
		dest.writeString(mCurPage);
		// A null or empty array is sent as length 0, so it comes back as null rather than as an
		// empty array.
		if (mTextDataArray != null && mTextDataArray.length > 0) {
			dest.writeInt(mTextDataArray.length);
			dest.writeByteArray(mTextDataArray);
		} else {
			dest.writeInt(0);
		}
	}

	/**
	 * <p>setData()함수를 이용해서 데이타를 설정한다.</p>
	 * @param contents - 전송할 문자열
	 * @param title - 전송할 제목
	 * @return - 항상 true
	 */
	public boolean setData(String contents, String title) {
		// Defaults to no file name and page 1 of 1.
		return setData(contents, title, null, "1", "1");
	}

	/**
	 * <p>setData()함수를 이용해서 데이타를 설정한다.</p>
	 * @param contents - 전송할 문자열
	 * @param title - 전송할 제목
	 * @param fileName - 파일의 이름
	 * @param totPage - 전체 페이지 수
	 * @param pageNo - 지금의 페이지 번호(파일 이름이 같을 경우 페이지를 구별하기 위해서)
	 * @return - 항상 true
	 */
	public boolean setData(String contents, String title, String fileName, String totPage, String pageNo) {
		// Always returns true. A null title becomes "" and a null text is stored as null.
		setTitle(title);
		setTextData(contents);

		mFileName = fileName;
		setCurPageNumber(pageNo);
		setTotalPageCount(totPage);
		return true;
	}

	/**
	 * <p>setData()함수를 이용해서 데이타를 설정한다. 이미지등을 같이 전송할 경우 사용하기 위한 데이타이다.</p>
	 * @param contents - 전송할 byte array
	 * @param title - 전송할 제목
	 * @return - 항상 true
	 */
	public boolean setData(byte[] contents, String title) {
		return setData(contents, title, null, "1", "1");
	}

	/**
	 * <p>setData()함수를 이용해서 데이타를 설정한다. 이미지등을 같이 전송할때 사용한다.</p>
	 * @param contents - 전송할 byte array
	 * @param title - 전송할 제목
	 * @param fileName - 파일의 이름
	 * @param totPage - 전체 페이지 수
	 * @param pageNo - 지금의 페이지 번호(파일 이름이 같을 경우 페이지를 구별하기 위해서)
	 * @return - 항상 true
	 */
	public boolean setData(byte[] contents, String title, String fileName, String totPage, String pageNo) {
		// The byte array setter ignores null or empty input, so an earlier array survives. Text
		// set earlier with setTextData is also kept.
		setTitle(title);
		setTextDataArray(contents);
		mFileName = fileName;
		setCurPageNumber(pageNo);
		setTotalPageCount(totPage);
		return true;
	}

	/**
	 * <p>제목을 가져온다. </p>
	 * @return - 보내는 데이타의 제목
	 */
	public String getTitle() {
		return mTitle;
	}

	/**
	 * <p>제목을 설정한다. </p>
	 * @param mTitle - 보내는 데이타의 제목을 설정한다.
	 */
	public void setTitle(String mTitle) {
		if (mTitle == null) {
			this.mTitle = "";
		} else {
			this.mTitle = mTitle;
		}
	}

	/**
	 * <p>문자열을 가져온다. </p>
	 * @return - 보내는 문자열 데이타
	 */
	public String getTextData() {
		return mTextData;
	}
	
	/**
	 * <p>보내야 할 문자열을 설정한다. </p>
	 * @param textData - 전송할 문자열 데이타
	 */
	public void setTextData(String textData) {
		mTextData = textData;
	}
	
	/**
	 * <p>byte array로 보내는 데이터를 가져온다. </p>
	 * @return - byte array 데이타
	 */
	public byte[] getTextDataArray() {
		return mTextDataArray;
	}

	/**
	 * <p>byte array로 전송할 데이타를 설정한다. null이거나 비어 있으면 설정하지 않는다.</p>
	 * @param array - 전송할 byte array 데이타, 이미지등 보낼 경우 변환해서 보낸다.
	 */
	public void setTextDataArray(byte[] array) {
		// Null or empty input leaves the current array as is, so this setter cannot clear it.
		// Otherwise the data is copied, so later changes to the caller's array do not reach this
		// object.
		if (array == null) {
			return;
		}
		if (array.length <= 0) {
			return;
		}
		int length = array.length;
		mTextDataArray = null;
		mTextDataArray = new byte[length];
		System.arraycopy(array, 0, mTextDataArray, 0, length);
	}

	/**
	 * <p>보내는 데이타의 파일이름을 가져온다. </p>
	 * @return - 파일이름 문자열 데이타
	 */
	public String getFileName() {
		return mFileName;
	}

	/**
	 * <p>파일 이름을 설정한다. </p>
	 * @param mFileName - 보내는 데이타의 파일이름
	 */
	public void setFileName(String mFileName) {
		this.mFileName = mFileName;
	}

	/**
	 * <p>전송할 텍스트 데이터의 total 페이지 수를 가져온다.</p>
	 * 문자열로 리턴된다.
	 * @return - 전체 Text 페이지 수.
	 */
	public String getTotalPageCount() {
		return mTotPage;
	}

	/**
	 * Returns 0 when mTotPage is not a number, e.g. null read from a Parcel.
	 */
	public int getIntegerTotalPageCount() {
		int count = 0;
		try {
			count = Integer.parseInt(mTotPage);
		} catch (Exception e) {
			Log.e(TAG, "" + e.getMessage());
		}
		return count;
	}

	/**
	 * <p>전송할 텍스트 데이터의 total 페이지 수를 설정한다.</p> 
	 * 문자열로 된 값만 입력 가능하다.
	 * @param totPage - 전체 페이지 수
	 */
	public void setTotalPageCount(String totPage) {
		// Null, empty, non-numeric, overflowing or below-1 values become "1". A valid value is
		// kept as the original string, so "007" stays "007" rather than "7".
		if (totPage == null) {
			mTotPage = "1";
			return;
		} else if (totPage.length() < 1) {
			mTotPage = "1";
			return;
		}
		int num = 0;
		try {
			num = Integer.parseInt(totPage);
			if (num < 1) {
				mTotPage = "1";
			}
		} catch (Exception e) {
			mTotPage = "1";
			Log.e(TAG, "" + e.getMessage());
		}
		// num is still 0 when parsing failed, so this only runs for a parsed value of 1 or more.
		if (num >= 1) {
			mTotPage = totPage;
		}
	}

	public void setTotalPageCount(int totPage) {
		if (totPage <= 0) {
			mTotPage = "1";
		} else {
			mTotPage = Integer.toString(totPage);
		}
	}

	/**
	 * <p>전송할 텍스트 데이터의 현재 페이지 수를 가져온다.</p>
	 * @return - 현재 텍스트 데이터의 페이지 수.
	 */
	public String getCurPageNumber() {
		return mCurPage;
	}

	public int getIntegerCurPageNumber() {
		int count = 0;
		try {
			count = Integer.parseInt(mCurPage);
		} catch (Exception e) {
			Log.e(TAG, "" + e.getMessage());
		}
		return count;
	}

	/**
	 * <p>텍스트 데이터의 현재 페이지 번호를 설정한다.</p>
	 * @param pageNo - 현재 텍스트 데이타의 페이지 번호
	 */
	public void setCurPageNumber(String pageNo) {
		// Same rules as setTotalPageCount(String). There is no check that the page number is
		// within the total.
		if (pageNo == null) {
			mCurPage = "1";
			return;
		} else if (pageNo.length() < 1) {
			mCurPage = "1";
			return;
		}
		int num = 0;
		try {
			num = Integer.parseInt(pageNo);
			if (num < 1) {
				mCurPage = "1";
			}
		} catch (Exception e) {
			mCurPage = "1";
			Log.e(TAG, "" + e.getMessage());
		}
		if (num >= 1) {
			mCurPage = pageNo;
		}
	}

	public void setCurPageNumber(int pageNo) {
		if (pageNo <= 0) {
			mCurPage = "1";
		} else {
			mCurPage = Integer.toString(pageNo);
		}
	}
	/**
	 * <p>setData() 함수에서 설정한 값을 기반으로 인코딩할때 사용할 객체를 가져온다.</p>
	 * @return - 데이타 인코딩 클래스 객체
	 */
	public EncodeData getEncodingData() {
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
			mEncoder.addField(FieldDefine.VE_TXFT_TITLE, mTitle);
		}
		
		// When both a byte array and a non-empty string are set, both go under VE_TXFT_TEXTDATA,
		// with the array added first.
		if (mTextDataArray != null) {
			mEncoder.addField(FieldDefine.VE_TXFT_TEXTDATA, mTextDataArray);
		}
		
		// An empty string is skipped, while an empty title is still added.
		if (mTextData != null) {
			if (mTextData.length() > 0)
			mEncoder.addField(FieldDefine.VE_TXFT_TEXTDATA, mTextData);
		}
		if (mFileName != null) {
			mEncoder.addField(FieldDefine.VE_TXFT_FILENAME, mFileName);
		}
		// Page values start as "0" and the setters never store null, so both are normally sent.
		if (mTotPage != null) {
			mEncoder.addField(FieldDefine.VE_TXFT_TOTPAGE, mTotPage);
		}
		if (mCurPage != null) {
			mEncoder.addField(FieldDefine.VE_TXFT_CURPAGE, mCurPage);
		}
		return mEncoder;
	}

	@Override
	public int getContentsType() {
		//텍스트 전송용 콘텐츠 타입
		return FieldDefine.VE_TYPE_TEXT;
	}

	@Override
	protected void setContentsType(int contentsType) {
		mContentsType = contentsType;
	}
}
