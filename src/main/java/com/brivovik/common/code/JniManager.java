/*
 * Wraps a native library as a singleton: a static initializer loads the library once, and each
 * public method forwards its arguments in order to a private native method of the same shape. If
 * the load fails, the static flag mUsable stays false. Every wrapper then returns a fixed fallback
 * instead of calling native code: null for arrays, -1 or 0 for ints, "" for the version string,
 * and nothing for void methods. Several methods take no input yet return data or free something,
 * so results depend on state kept on the native side by earlier calls, not on any field of this
 * class.
 */
package com.brivovik.common.code;

import android.util.Log;

public class JniManager {

    /**
     * Image format codes for CxImageFileConvert, which hands its int format arguments to native
     * code unchanged. The numbers are not contiguous, so pass these constants rather than counting
     * formats.
     */
    public static int CXIMAGE_FORMAT_UNKNOWN = 0;
    public static int CXIMAGE_FORMAT_BMP = 1;
    public static int CXIMAGE_FORMAT_JPG = 2;
    public static int CXIMAGE_FORMAT_PNG = 3;
    public static int CXIMAGE_FORMAT_TIF = 5;
    public static int CXIMAGE_FORMAT_JBG = 7;

    /**
     * Created lazily by get(); the object has no instance fields, so every caller shares the same
     * stateless front to the native code.
     */
    private static JniManager m_Instance = null;

    /**
     * Uses the fully qualified class name, so log lines carry the package as well as the class
     * name.
     */
    private static final String TAG = JniManager.class.getName();

    /**
     * Set once, in the static initializer, when the library loads; nothing in this class clears it
     * afterwards. Every wrapper reads it first, because calling a native method whose library
     * never loaded throws UnsatisfiedLinkError.
     */
    private static boolean mUsable = false;

    static {
        try {
            // Runs once, when the class is initialized. A failure here is not retried, so the
            // fallback results last for the life of the process.
            System.loadLibrary("voiceyedecode");

            // Reached only if loadLibrary returned without throwing, so a true value means the
            // library really loaded.
            mUsable = true;

        } catch (UnsatisfiedLinkError ex) {

            // Appending "" turns a null message into the text "null", so Log.e always receives a
            // non-null string. The error is logged and swallowed, and class loading still
            // succeeds.
            Log.e(TAG, ex.getMessage() + "");
        }
    }

    /**
     * Private, so get() is the only way to obtain an instance.
     */
    private JniManager() {
    }

    /**
     * The null check and the assignment sit inside one lock on the class object, so two threads
     * racing on the first call create at most one instance. The lock is taken on every call, not
     * only the first.
     */
    public static JniManager get() {
        synchronized (JniManager.class) {
            if (m_Instance == null) {
                m_Instance = new JniManager();
            }
        }

        // Read after the lock is released; once set, the field is never reassigned, so this
        // returns the instance created above.
        return m_Instance;
    }

    /**
     * Returns null both when the library is missing and whenever the native call itself yields
     * null, so callers cannot tell the two cases apart from the result.
     */
    public byte[] getBarcodeImageForDeck(int mImageWidth, int mImageHeight) {

        if (!mUsable) {
            return null;
        }

        return nativeGetBarcodeImageForDeck(mImageWidth, mImageHeight);
    }

    public byte[] makeVolumeBarcodeForDeck(int mVersion, int mErrorCorrection, int mModuleSize, int mQuietZoneWidth, int mViewType, int mPresetWidth, int mPresetHeight,
                                           int[][] mSubVersionList, byte[] mDataList) {

        if (!mUsable) {
            return null;
        }

        // Nine arguments are forwarded by position, and the native declaration gives some slots
        // different names (mModuleSize lands in the parameter called portrait). Keep the order
        // identical when changing either signature.
        return nativeMakeVolumeBarcodeForDeck(mVersion, mErrorCorrection, mModuleSize, mQuietZoneWidth, mViewType, mPresetWidth, mPresetHeight,
                                              mSubVersionList, mDataList);
    }

    /**
     * Takes no input, so the bytes it returns can only come from native state left by an earlier
     * call.
     */
    public byte[] getCompressMsg() {

        if (!mUsable) {
            return null;
        }

        return nativeGetCompressMsg();
    }

    /**
     * mType fills the slot the native method declares as mStrOutputOption; the mapping is purely
     * positional.
     */
    public int[] readHardtackYUVWidthCompressMsg(byte[] mData, int mCompressType, int mDecodeMode, int mType) {

        if (!mUsable) {
            return null;
        }

        return nativeReadHardtackYUVWidthCompressMsg(mData, mCompressType, mDecodeMode, mType);
    }

    public byte[] makeCompressMsg(int mVersion, int mSubVersion, int[][] mSubTypeList, byte[] mDataList) {

        if (!mUsable) {
            return null;
        }

        return nativeMakeCompressMsg(mVersion, mSubVersion, mSubTypeList, mDataList);
    }

    /**
     * Int-returning wrappers like this one use -1 as the unusable result; keep native error codes
     * distinct from -1 if callers must tell them apart.
     */
    public int makeVolumeBarcodeMsgLimitedSize(int mVersion, int mErrorCorrection, int mLimitWidth, int[][] mSubTypeList, byte[] mDataList) {

        if (!mUsable) {
            return -1;
        }

        return nativeMakeVolumeBarcodeMsgLimitedSize(mVersion, mErrorCorrection, mLimitWidth, mSubTypeList, mDataList);
    }

    /**
     * mIndex is passed through without range checks; any bounds handling happens on the native
     * side.
     */
    public byte[] getVolumeBarcodeMsg(int mIndex) {

        if (!mUsable) {
            return null;
        }

        return nativeGetVolumeBarcodeMsg(mIndex);
    }

    public byte[] makeMultipleTypeBarcode(int mImageWidth, int mPageNumWidth, int mInputImageFg, int mInputImageBg) {

        if (!mUsable) {
            return null;
        }

        return nativeMakeMultipleTypeBarcode(mImageWidth, mPageNumWidth, mInputImageFg, mInputImageBg);
    }

    /**
     * Forwards four ints by position to parameters named version, errorcorrection, qz and eup34;
     * only the position links them.
     */
    public int makeMultipleTypeMsg(int mPageNumWidth, int mErrorCorrection, int mErrorCorrection2, int mStrOutputOption) {

        if (!mUsable) {
            return -1;
        }

        return nativeMakeMultipleTypeMsg(mPageNumWidth, mErrorCorrection, mErrorCorrection2, mStrOutputOption);
    }

    /**
     * The single argument reaches the native parameter named imgWidth.
     */
    public int prepareMultipleType(int mStrOutputOption) {

        if (!mUsable) {
            return -1;
        }

        return nativePrepareMultipleType(mStrOutputOption);
    }

    /**
     * Returns -1 when unusable, the same sentinel prepareMultipleType and makeMultipleTypeMsg use.
     */
    public int addMultipleSubType(int mVersion, int mErrorCorrection, int[][] mSubVersionList, byte[] mDataList) {

        if (!mUsable) {
            return -1;
        }

        return nativeAddMultipleSubType(mVersion, mErrorCorrection, mSubVersionList, mDataList);
    }

    /**
     * The native side receives the raw byte buffer plus its width and height; this wrapper does
     * not check that the buffer length matches those dimensions.
     */
    public int[] readHardtackYUVoutCompressData(byte[] mData, int mWidth, int mHeight, int mCompressType, int mDecodeMode, boolean isSeperateComposite, int mType) {

        if (!mUsable) {
            return null;
        }

        return nativeReadHardtackYUVoutCompressData(mData, mWidth, mHeight, mCompressType, mDecodeMode, isSeperateComposite, mType);
    }

    public int[] readHardtackYUV(byte[] mData, int mWidth, int mHeight, int mCompressType, int mDecodeMode, boolean isSeperateComposite, int mType) {

        if (!mUsable) {
            return null;
        }

        return nativeReadHardtackYUV(mData, mWidth, mHeight, mCompressType, mDecodeMode, isSeperateComposite, mType);
    }

    /**
     * A null result means either that the library is missing or that the native call returned
     * null.
     */
    public byte[] decompressArrayArray(byte[] mData) {

        if (!mUsable) {
            return null;
        }

        return nativeDecompressArrayArray(mData);
    }

    /**
     * Same input as decompressArrayArray, but reports an int status instead of returning bytes.
     */
    public int decompressArrayArrayAndMakeMsg(byte[] mData) {

        if (!mUsable) {
            return -1;
        }

        return nativeDecompressArrayArrayAndMakeMsg(mData);
    }

    public byte[] getVolatileBarcode(int mType) {

        if (!mUsable) {
            return null;
        }

        return nativeGetVolatileBarcode(mType);
    }

    /**
     * The parsed result is not returned as data; later calls such as parseSubADMsg and
     * getFieldCount take no buffer and must read what this left on the native side.
     */
    public int parseADMsg(byte[] mData) {

        if (!mUsable) {
            return -1;
        }

        return nativeParseADMsg(mData);
    }

    /**
     * Returns "" rather than null when unusable, so callers can print or compare the result
     * without a null check.
     */
    public String getLibraryVersion() {

        if (!mUsable) {
            return "";
        }

        return nativeGetLibraryVersion();
    }

    public byte[] makeVolumeBarcode(int mVersion, int mErrorCorrection, int mModuleSize, int mQuietZoneWidth, int mViewType, int[][] mSubVersionList, byte[] mDataList) {

        if (!mUsable) {
            return null;
        }

        return nativeMakeVolumeBarcode(mVersion, mErrorCorrection, mModuleSize, mQuietZoneWidth, mViewType, mSubVersionList, mDataList);
    }

    public byte[] makeBarcode(int mCodeType, int mVersion, int mECLevel, int mModuleSize, int mQuietZoneSize, int mViewType, int[][] mSubVersionList, byte[] mDataList) {

        if (!mUsable) {
            return null;
        }

        return nativeMakeBarcode(mCodeType, mVersion, mECLevel, mModuleSize, mQuietZoneSize, mViewType, mSubVersionList, mDataList);
    }

    public byte[] makeBarcodeAdjust(int mCodeType, int mModuleSize, int mViewType, int mQuietZoneWidth, int[][] mSubTypeList, byte[] mDataList) {

        if (!mUsable) {
            return null;
        }

        return nativeMakeBarcodeAdjust(mCodeType, mModuleSize, mViewType, mQuietZoneWidth, mSubTypeList, mDataList);
    }

    public int makeVolumeBarcodeMsg(int mVersion, int mErrorCorrection, int mModuleSize, int mQuietZoneWidth, int mViewType, int[][] mSubVersionList, byte[] mDataList) {

        if (!mUsable) {
            return -1;
        }

        return nativeMakeVolumeBarcodeMsg(mVersion, mErrorCorrection, mModuleSize, mQuietZoneWidth, mViewType, mSubVersionList, mDataList);
    }

    /**
     * A silent no-op when unusable, since nothing native could have been allocated.
     */
    public void freeVolumeBarcodeMsg() {

        if (!mUsable) {
            return;
        }

        nativeFreeVolumeBarcodeMsg();
    }

    public void freeVolumeBarcodeImage(int nIndex) {

        if (!mUsable) {
            return;
        }

        nativeFreeVolumeBarcodeImage(nIndex);
    }

    /**
     * nIndex is forwarded unchecked; pair with freeVolumeBarcodeImage using the same index.
     */
    public byte[] getBarcodeImage(int nIndex) {

        if (!mUsable) {
            return null;
        }

        return nativeGetBarcodeImage(nIndex);
    }

    /**
     * Falls back to -1, so a height computed from this result must check for that value first.
     */
    public int estimateHardtackCodeHeight(int nMaxHeight, int nPresetHeight, int nModuleSize, int nQuietZoneWidth, int[][] arraySubVersion, byte[] arraySubData) {

        if (!mUsable) {
            return -1;
        }

        return nativeEstimateHardtackCodeHeight(nMaxHeight, nPresetHeight, nModuleSize, nQuietZoneWidth, arraySubVersion, arraySubData);
    }

    /**
     * A no-op when unusable, like the other release methods.
     */
    public void releaseDecodeMsg() {

        if (!mUsable) {
            return;
        }

        nativeReleaseDecodeMsg();
    }

    /**
     * Falls back to 0 rather than -1, so a count-driven loop simply runs zero times.
     */
    public int getVerifyCodePerPage() {

        if (!mUsable) {
            return 0;
        }

        return nativeGetVerifyCodePerPage();
    }

    /**
     * nCodeType is passed into the slot the native declares as nFieldIndex.
     */
    public byte[] getFieldData(int nCodeType) {

        if (!mUsable) {
            return null;
        }

        return nativeGetFieldData(nCodeType);
    }

    /**
     * Returns 0 when unusable; for example, a loop over indices 0 to getFieldCount() never reaches
     * getFieldByIndex, so it needs no separate mUsable check.
     */
    public int getFieldCount() {

        if (!mUsable) {
            return 0;
        }

        return nativeGetFieldCount();
    }

    public byte[] getFieldByIndex(int nFieldIndex) {

        if (!mUsable) {
            return null;
        }

        return nativeGetFieldByIndex(nFieldIndex);
    }

    public int getFieldIdByIndex(int nFieldIndex) {

        if (!mUsable) {
            return -1;
        }

        return nativeGetFieldIdByIndex(nFieldIndex);
    }

    /**
     * Three ints are forwarded in the same order as the native declaration.
     */
    public byte[] getMultiLangField(int nCodeType, int nFieldIndex, int nLangNumber) {

        if (!mUsable) {
            return null;
        }

        return nativeGetMultiLangField(nCodeType, nFieldIndex, nLangNumber);
    }

    public byte[] getMultiLangFieldByLangIndex(int nLangIndex, int nCodeType, int nFieldIndex) {

        if (!mUsable) {
            return null;
        }

        return nativeGetMultiLangFieldByLangIndex(nLangIndex, nCodeType, nFieldIndex);
    }

    /**
     * The argument order differs from getMultiLangField, with the language index first; callers
     * must match this order exactly.
     */
    public byte[] getMultiLangFieldByIndex(int nLangIndex, int nCodeType, int nFieldIndex, int nLangCount) {

        if (!mUsable) {
            return null;
        }

        return nativeGetMultiLangFieldByIndex(nLangIndex, nCodeType, nFieldIndex, nLangCount);
    }

    /**
     * Does nothing when the library is missing, so no log path is recorded.
     */
    public void setLogPath(String strLogPath, int nLogNumberingType, int nLogTargetLevel) {

        if (!mUsable) {
            return;
        }

        nativeSetLogPath(strLogPath, nLogNumberingType, nLogTargetLevel);
    }

    /**
     * Takes pixels as one int per pixel in a flat array of imgWidth by imgHeight entries; the
     * wrapper does not check the array length.
     */
    public int readHardtackPhone32BGRA(int[] imgBGRA, int imgWidth, int imgHeight, int compressType, int DecodeMode, int MaxMsgCount, int isSynccode, int isWaterMark) {

        if (!mUsable) {
            return -1;
        }

        return nativeReadHardtackPhone32BGRA(imgBGRA, imgWidth, imgHeight, compressType, DecodeMode, MaxMsgCount, isSynccode, isWaterMark);
    }

    /**
     * The only wrapper that checks its input for null. It returns -1 before consulting mUsable,
     * the same value an unusable library gives.
     */
    public int readHardtackFromBuffer(byte[] mData, int mDecodeMode, int mStrOutputOption) {

        if (mData == null) {
            return -1;
        }

        if (!mUsable) {
            return -1;
        }

        return nativeReadHardtackFromBuffer(mData, mDecodeMode, mStrOutputOption);
    }

    /**
     * Unlike readHardtackFromBuffer, the path is not checked for null here and goes straight to
     * native code.
     */
    public int readHardtackFromFile(String strFilePath, int nDecodeMode, int strOutputOption) {

        if (!mUsable) {
            return -1;
        }

        return nativeReadHardtackFromFile(strFilePath, nDecodeMode, strOutputOption);
    }

    public byte[] readHardtackCodeFileArray(String strFilePath, int mDecodeMode) {

        if (!mUsable) {
            return null;
        }

        return nativeReadHardtackCodeFileArray(strFilePath, mDecodeMode);
    }

    public byte[] readHardtackCodeArrayArray(byte[] mData, int mDecodeMode) {

        if (!mUsable) {
            return null;
        }

        return nativeReadHardtackCodeArrayArray(mData, mDecodeMode);
    }

    /**
     * Delegates to nativeImageConvert; the format arguments are expected to be the CXIMAGE_FORMAT
     * codes above. Returns -1 when unusable.
     */
    public int CxImageFileConvert(String inputPath, int inputFormat, String outputPath, int outputFormat) {
        if (!mUsable) {
            return -1;
        }

        return nativeImageConvert(inputPath, inputFormat, outputPath, outputFormat);
    }

    public byte[] getWbXmlSubElementAll(int nIndex, int nElementNumber) {
        if (!mUsable) {
            return null;
        }

        return nativeGetWbXmlSubElementAll(nIndex, nElementNumber);
    }

    public byte[] getWbXmlWordSubElementAll(int nIndex, int nElementNumber) {
        if (!mUsable) {
            return null;
        }

        return nativeGetWbXmlWordSubElementAll(nIndex, nElementNumber);
    }

    /**
     * Reads no buffer; it acts on whatever message the native side currently holds.
     */
    public int parseSubADMsg(int mType) {
        if (!mUsable) {
            return -1;
        }

        return nativeParseSubADMsg(mType);
    }

    /**
     * Both ints are forwarded as-is; the wrapper gives mIsEncrypted no meaning of its own.
     */
    public int parseWbXmlSubADMsg(int mType, int mIsEncrypted) {
        if (!mUsable) {
            return -1;
        }

        return nativeParseWbXmlSubADMsg(mType, mIsEncrypted);
    }

    /**
     * Takes and returns nothing; it only switches native-side state, and it is skipped when the
     * library is missing.
     */
    public void changeToMainADMsg() {
        if (!mUsable) {
            return;
        }

        nativeChangeToMainADMsg();
    }

    /**
     * The native methods are private, so outside code reaches them only through the wrappers
     * above, each of which checks mUsable first.
     */
    private native int nativeDecompressArrayArrayAndMakeMsg(byte[] mData);

    private native byte[] nativeDecompressArrayArray(byte[] mData);

    private native int nativeParseADMsg(byte[] mData);

    private native String nativeGetLibraryVersion();

    private native byte[] nativeMakeVolumeBarcode(int version, int errorcorrection, int portrait, int imgWidth, int quietZoneSize, int[][] arraySubVersion, byte[] arraySubData);

    private native byte[] nativeMakeBarcode(int codetype, int version, int errorcorrection, int portrait, int imgWidth, int quietZoneSize, int[][] arraySubVersion, byte[] arraySubData);

    private native byte[] nativeMakeBarcodeAdjust(int codetype, int da, int imgWidth, int quietZoneSize, int[][] arraySubType, byte[] arraySubData);

    private native int nativeMakeVolumeBarcodeMsg(int version, int errorcorrection, int portrait, int imgWidth, int quietZoneSize, int[][] arraySubVersion, byte[] arraySubData);

    private native void nativeFreeVolumeBarcodeMsg();

    private native void nativeFreeVolumeBarcodeImage(int nIndex);

    private native byte[] nativeGetBarcodeImage(int nIndex);

    private native int nativeEstimateHardtackCodeHeight(int nMaxHeight, int nPresetHeight, int nModuleSize, int nQuietZoneWidth, int[][] arraySubVersion, byte[] arraySubData);

    private native void nativeReleaseDecodeMsg();

    private native int nativeGetVerifyCodePerPage();

    private native byte[] nativeGetFieldData(int nFieldIndex);

    private native int nativeGetFieldCount();

    private native byte[] nativeGetFieldByIndex(int nFieldIndex);

    private native int nativeGetFieldIdByIndex(int nFieldIndex);

    private native byte[] nativeGetMultiLangField(int nCodeType, int nFieldIndex, int nLangNumber);

    private native byte[] nativeGetMultiLangFieldByLangIndex(int nLangIndex, int nCodeType, int nFieldIndex);

    private native byte[] nativeGetMultiLangFieldByIndex(int nLangIndex, int nCodeType, int nFieldIndex, int nLangCount);

    private native void nativeSetLogPath(String strLogPath, int nLogNumberingType, int nLogTargetLevel);

    private native int nativeReadHardtackPhone32BGRA(int[] imgBGRA, int imgWidth, int imgHeight, int compressType, int DecodeMode, int MaxMsgCount, int isSynccode, int isWaterMark);

    private native int[] nativeReadHardtackYUV(byte[] mData, int mWidth, int mHeight, int mCompressType, int mDecodeMode, boolean isSeperateComposite, int mType);

    private native int[] nativeReadHardtackYUVoutCompressData(byte[] mData, int mWidth, int mHeight, int mCompressType, int mDecodeMode, boolean isSeperateComposite, int mType);

    private native int nativeReadHardtackFromBuffer(byte[] mData, int mDecodeMode, int mStrOutputOption);

    private native int nativeReadHardtackFromFile(String strFilePath, int mDecodeMode, int mStrOutputOption);

    private native byte[] nativeReadHardtackCodeFileArray(String strFilePath, int mDecodeMode);

    private native byte[] nativeReadHardtackCodeArrayArray(byte[] mData, int mDecodeMode);

    private native int nativeImageConvert(String inputPath, int inputFormat, String outputPath, int outputFormat);

    private native byte[] nativeGetBarcodeImageForDeck(int width, int height);

    private native byte[] nativeMakeVolumeBarcodeForDeck(int version, int errorcorrection, int portrait, int imgWidth, int quietZoneSize, int presetWidth, int presetHeight, int[][] arraySubVersion, byte[] arraySubData);

    private native byte[] nativeGetCompressMsg();

    private native int[] nativeReadHardtackYUVWidthCompressMsg(byte[] mData, int mCompressType, int mDecodeMode, int mStrOutputOption);

    private native byte[] nativeMakeCompressMsg(int version, int errorcorrection, int[][] arraySubVersion, byte[] arraySubData);

    private native int nativeMakeVolumeBarcodeMsgLimitedSize(int version, int errorcorrection, int limitWidth, int[][] arraySubVersion, byte[] arraySubData);

    private native byte[] nativeGetVolumeBarcodeMsg(int nIndex);

    private native byte[] nativeMakeMultipleTypeBarcode(int version, int errorcorrection, int imgWidth, int quietZoneSize);

    private native int nativeMakeMultipleTypeMsg(int version, int errorcorrection, int qz, int eup34);

    private native int nativePrepareMultipleType(int imgWidth);

    private native int nativeAddMultipleSubType(int version, int errorcorrection, int[][] arraySubVersion, byte[] arraySubData);

    private native byte[] nativeGetVolatileBarcode(int mType);

    private native byte[] nativeGetWbXmlSubElementAll(int nIndex, int elementFormId);

    private native byte[] nativeGetWbXmlWordSubElementAll(int nIndex, int elementFormId);

    private native int nativeParseSubADMsg(int mType);

    private native int nativeParseWbXmlSubADMsg(int mType, int mIsEncrypted);

    private native void nativeChangeToMainADMsg();
}
