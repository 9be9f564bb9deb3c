package com.brivovik.common.code.type;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivovik.common.code.EncodeData;
import com.brivovik.common.code.FieldDefine;

/**
 * 일정 공유를 위한 클래스
 *
 */
public class TypeSchedule extends ContentsType {

	private String  mTitle       = null;
	private String  mZipCode     = null;
	private String  mAddress1    = null;
	private String  mAddress2    = null;
	private String  mStartDate    = null;
	private String  mEndDate  = null;
	private String  mMemo        = null;


	/**
	 * <p>생성자 </p>
	 */
	public TypeSchedule() {
		//기본 버전(3), 언어(0)으로 생성한다.
		super(FieldDefine.VE_TYPE_SCHEDULE, 3, 0);
	}
	
	/**
	 * <p>생성자 </p>
	 * @param version - 버전
	 */
	public TypeSchedule(int version) {
		super(FieldDefine.VE_TYPE_SCHEDULE, version);
	}

	/**
	 * <p>생성자 </p>
	 * @param version - 버전
	 * @param language - 사용하는 언어타입
	 */
	public TypeSchedule(int version, int language) {
		super(FieldDefine.VE_TYPE_SCHEDULE, version, language);
	}


	/**
	 * <p>생성자 </p>
	 * @param in - Parcel에 전송할 데이타를 가지고 있는 객체
	 */
	private TypeSchedule(Parcel in) {
		// Fields are read in exactly the order writeToParcel writes them: version, language,
		// contents type, the shared content fields, then the schedule fields. Adding or moving a
		// field means changing both methods together.
		mVersion = in.readInt();
		mLanguage = in.readInt();
		mContentsType = in.readInt();
		mSiteCode = in.readString();
		mPublicDate = in.readString();
		mVmPath = in.readString();
		mCopyRight = in.readString();
		mCftFlag1 = in.readInt();
		mTitle = in.readString();
		mZipCode = in.readString();
		mAddress1 = in.readString();
		mAddress2 = in.readString();
		mStartDate = in.readString();
		mEndDate = in.readString();
		mMemo = in.readString();
	}

	public static final Parcelable.Creator<TypeSchedule> CREATOR = new Parcelable.Creator<TypeSchedule>() {
		@Override
		public TypeSchedule createFromParcel(Parcel source) {
			return new TypeSchedule(source);
		}

		@Override
		public TypeSchedule[] newArray(int size) {
			return new TypeSchedule[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Keep this order in step with the Parcel constructor. Language is written before the
		// contents type here, while TypeText writes them the other way round.
		dest.writeInt(mVersion);
		dest.writeInt(mLanguage);
		dest.writeInt(mContentsType);
		dest.writeString(mSiteCode);
		dest.writeString(mPublicDate);
		dest.writeString(mVmPath);
		dest.writeString(mCopyRight);
		dest.writeInt(mCftFlag1);
		dest.writeString(mTitle);
		dest.writeString(mZipCode);
		dest.writeString(mAddress1);
		dest.writeString(mAddress2);
		dest.writeString(mStartDate);
		dest.writeString(mEndDate);
		dest.writeString(mMemo);
	}

	/**
	 * 일정정보를 설정한다.
	 * @param title - 일정의 제목
	 * @param startDateTime - <p>시작일자, 시간 정보 (8자리 이상, YYYYMMDD[HH[MM[SS]]])</p>
	 * @param endDateTime - <p>종료일자, 시간 정보 (8자리 이상, YYYYMMDD[HH[MM[SS]]])</p>
	 * @return 제목이 비어 있거나 일자 정보가 null이거나 8자리 미만이면 실패한다.
	 */
	public boolean setData(String title, String startDateTime, String endDateTime) {
		// Passing null for the optional fields clears any zip code, addresses and memo set
		// earlier.
		return setData(title, startDateTime, endDateTime, null, null, null, null);
	}

	/***
	 * 일정정보를 설정한다.
	 * @param title - 일정의 제목
	 * @param startDateTime - <p>시작일자, 시간 정보 (8자리 이상, YYYYMMDD[HH[MM[SS]]])</p>
	 * @param endDateTime - <p>종료일자, 시간 정보 (8자리 이상, YYYYMMDD[HH[MM[SS]]])</p>
	 * @param zipCode - 장소의 ZIPCODE
	 * @param address1 - 장소의 상세 주소 (null을 입력하면 초기 상태로 삭제된다.)
	 * @param address2 - ...주소2 (null을 입력하면 초기 상태로 삭제된다.)
	 * @param memo - 추가메모
	 * @return - 제목이 비어 있거나 일자 정보가 null이거나 8자리 미만이면 실패한다.
	 */
	public boolean setData(String title, String startDateTime, String endDateTime, String zipCode, String address1, String address2, String memo) {
		// Title, start and end are checked in this order, and each setter stores its value on
		// success. A failure on the end date therefore still leaves the new title and start date
		// in place, with the optional fields unchanged.
		if (!this.setTitle(title)) {
			return false;
		}
		if (!this.setStartDateTime(startDateTime)) {
			return false;
		}
		if (!this.setEndDateTime(endDateTime)) {
			return false;
		}
		// The zip code is stored as given; null leaves it out of the encoded data.
		mZipCode = zipCode;
		if (address1 == null) {
			mAddress1 = null;
		} else {
			// Line breaks are normalised to \n. \r\n is tried before \r so it becomes a single \n,
			// e.g. "a\r\nb\rc" gives "a\nb\nc".
			mAddress1 = address1.replaceAll("(\r\n|\r|\n|\n\r)", "\n");
		}
		if (address2 == null) {
			mAddress2 = null;
		} else {
			mAddress2 = address2.replaceAll("(\r\n|\r|\n|\n\r)", "\n");
		}
		
		if (memo == null) {
			mMemo = null;
		} else {
			mMemo = memo.replaceAll("(\r\n|\r|\n|\n\r)", "\n");
		}
		return true;
	}

	/**
	 * <p>일정의 제목을 가져온다. </p>
	 * @return - 일정의 제목
	 */
	public String getTitle() {
		return mTitle;
	}

	/**
	 * <p>일정의 제목을 설정한다.  </p>
	 * @param title - 일정의 제목
	 * @return 제목에 아무글자도 없거나 null일 경우 실패한다.
	 */
	public boolean setTitle(String title) {
		// An empty or null title is refused and the previous title is kept.
		if (title == null || title.length() <= 0) {
			return false;
		}
		mTitle = title.replaceAll("(\r\n|\r|\n|\n\r)", "\n");
		return true;
	}

	/**
	 * <p>일정의 시작일자, 시간정보를 가져온다. </p>
	 * @return - 시작일자, 시간 정보
	 */
	public String getStartDateTime() {
		return mStartDate;
	}


	/**
	 * <p>일정의 시작일자, 시간정보를 설정한다.</p>
	 * @param startDateTime - <p>시작일자, 시간 정보 (8자리 이상, YYYYMMDD[HH[MM[SS]]])</p>
	 * @return null이거나 8자리 미만일 경우 실패한다.
	 */
	public boolean setStartDateTime(String startDateTime) {
		if (startDateTime == null) {
			return false;
		}
		// Only the length is checked. Any 8 or more characters pass, with no digit or calendar
		// check and no comparison against the end date.
		if (startDateTime.length() < 8) {
			return false;
		}
		mStartDate = startDateTime;
		return true;
	}

	/**
	 * <p>일정의 종료일자, 시간정보를 가져온다. </p>
	 * @return - 종료일자, 시간 정보
	 */
	public String getEndDateTime() {
		return mEndDate;
	}

	/**
	 * <p>일정의 종료일자, 시간정보를 설정한다.</p>
	 * @param endDateTime - <p>종료일자, 시간 정보 (8자리 이상, YYYYMMDD[HH[MM[SS]]])</p>
	 * @return null이거나 8자리 미만일 경우 실패한다.
	 */
	public boolean setEndDateTime(String endDateTime) {
		if (endDateTime == null) {
			return false;
		}
		if (endDateTime.length() < 8) {
			return false;
		}
		mEndDate = endDateTime;
		return true;
	}

	public String getMemo() {
		return mMemo;
	}

	public void setMemo(String memo) {
		if (memo == null) {
			mMemo = null;
		} else {
			mMemo = memo.replaceAll("(\r\n|\r|\n|\n\r)", "\n"); 
		}
	}

	/**
	 * <p>장소의 ZIPCODE를 가져온다. </p>
	 * @return - 장소의 ZIPCODE
	 */
	public String getZipCode() {
		return mZipCode;
	}

	/**
	 * <p>장소의 ZIPCODE를 설정한다. </p>
	 * @param zipCode - 장소의 ZIPCODE
	 */
	public void setZipCode(String zipCode) {
		mZipCode = zipCode;
	}

	/**
	 * <p>장소의 상세 주소를 가져온다. </p>
	 * @return - 장소의 상세 주소
	 */
	public String getAddress1() {
		return mAddress1;
	}

	/**
	 * <p>장소의 상세 주소를 설정한다. </p>
	 * @param address1 - 장소의 상세 주소 (null을 입력하면 삭제된다.)
	 */
	public void setAddress1(String address1) {
		if (address1 == null) {
			mAddress1 = null;
		} else {
			mAddress1 = address1.replaceAll("(\r\n|\r|\n|\n\r)", "\n");
		}
	}

	/**
	 * <p>주소2를 가져온다. </p>
	 * @return - 주소2
	 */
	public String getAddress2() {
		return mAddress2;
	}

	/**
	 * <p>주소2를 설정한다. </p>
	 * @param address2 - 주소2 (null을 입력하면 삭제된다.)
	 */
	public void setAddress2(String address2) {
		if (address2 == null) {
			mAddress2 = null;
		} else {
			mAddress2 = address2.replaceAll("(\r\n|\r|\n|\n\r)", "\n");
		}
	}

	/**
	 * <p>setData() 함수에서 설정한 값을 기반으로 인코딩할때 사용할 객체를 가져온다.</p>
	 * @return - 데이타 인코딩 클래스 객체
	 */
	public EncodeData getEncodingData() {
		// Each field left null is skipped, so the encoder only carries values that were set.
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
		// The schedule version field is always sent as 1, independent of mVersion.
		mEncoder.addField(FieldDefine.VE_SCFT_VERSION, (byte) 1, true);

		//콘텐츠 상세 정보
		if (mTitle != null) {
			mEncoder.addField(FieldDefine.VE_SCFT_TITLE, mTitle);
		}
		if (mStartDate != null) {
			mEncoder.addField(FieldDefine.VE_SCFT_START_DATETIME, mStartDate);
		}
		if (mEndDate != null) {
			mEncoder.addField(FieldDefine.VE_SCFT_END_DATETIME, mEndDate);
		}
		if (mZipCode != null) {
			mEncoder.addField(FieldDefine.VE_SCFT_LOCATION_POST, mZipCode);
		}
		if (mAddress1 != null) {
			mEncoder.addField(FieldDefine.VE_SCFT_LOCATION_ADDR1, mAddress1);
		}
		if (mAddress2 != null) {
			mEncoder.addField(FieldDefine.VE_SCFT_LOCATION_ADDR2, mAddress2);
		}
		if (mMemo != null) {
			mEncoder.addField(FieldDefine.VE_SCFT_MEMO, mMemo);
		}
		return mEncoder;
	}

	/**
	 * Reports the fixed schedule type even when mContentsType was changed through setContentsType
	 * or read from a Parcel.
	 */
	@Override
	public int getContentsType() {
		//일정 공유용 콘텐츠 타입
		return FieldDefine.VE_TYPE_SCHEDULE;
	}

	@Override
	protected void setContentsType(int contentsType) {
		mContentsType = contentsType;
	}
}
