/*
 * Wraps three native barcode and QR decoders from the "vebarcode" library. The library is loaded
 * once when the class is initialized, and the result is kept in mUsable. Each public reader
 * returns null if loading failed, and otherwise passes its arguments unchanged to the native call.
 * The natives are instance methods, so callers reach them through the single instance from get().
 */
package com.brivovik.common.code;

import android.util.Log;

public class JniBarcodeManager
{
    private native String nativeReadOneDimBarcodeYUV(byte[] yuvStream, int width, int height, int mode);

    private native String nativeReadQrCodeYUV(byte[] yuvStream, int width, int height, int mode);

    private native String nativeReadQrCodePixel(int[] pixel, int width, int height);

    // 네이티브 라이브러리 로딩 성공 여부.
    private static boolean mUsable = false;
    private static final String TAG = JniBarcodeManager.class.getName();

    /**
     * A load failure is logged rather than thrown, so the class still initializes and the readers
     * fall back to returning null.
     */
    static
    {
        try
        {
            System.loadLibrary("vebarcode");    //so파일 로딩
            mUsable = true;
        }
        catch(UnsatisfiedLinkError error)
        {
            Log.e(TAG, "" + error.getMessage());
        }
    }

    public String readOneDimBarcodeYUV(byte[] yuvStream, int width, int height, int mode)
    {
        // This guard stops a call to an unlinked native method, which would throw
        // UnsatisfiedLinkError.
        if(!mUsable)
        {
            return null;
        }

        return nativeReadOneDimBarcodeYUV(yuvStream, width, height, mode);
    }

    public String readQrCodeYUV(byte[] yuvStream, int width, int height, int mode)
    {
        if(!mUsable)
        {
            return null;
        }

        return nativeReadQrCodeYUV(yuvStream, width, height, mode);
    }

    public String readQrCodePixel(int[] pixel, int width, int height)
    {
        if(!mUsable)
        {
            return null;
        }

        return nativeReadQrCodePixel(pixel, width, height);
    }

    // singleton pattern.
    private static JniBarcodeManager m_Instance = null;

    private JniBarcodeManager()
    {
    }

    public static JniBarcodeManager get()
    {
        // Locks on the class object so that only one instance is ever created.
        synchronized(JniBarcodeManager.class)
        {
            if(m_Instance == null)
            {
                m_Instance = new JniBarcodeManager();
            }
        }
        return m_Instance;
    }

}
//end of class
