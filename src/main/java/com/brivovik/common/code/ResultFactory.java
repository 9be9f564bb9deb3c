/*
 * Keeps one text result in a lazily created shared instance: get() creates or returns it,
 * setResult stores text and getResult reads it back.
 */
package com.brivovik.common.code;

public class ResultFactory {

    private static ResultFactory mInstance = null;

    private String mResultText = null;


    private ResultFactory() {

    }

    public static ResultFactory get() {
        synchronized (ResultFactory.class) {
            if (mInstance == null) {
                mInstance = new ResultFactory();
            }
            return mInstance;
        }
    }

    public void release() {
        synchronized (ResultFactory.class) {
            // The next get() builds a new instance whose result starts as null, while references
            // already held keep the old instance and its text.
            mInstance = null;
        }
    }

    public void setResult(String result) {
        mResultText = result;
    }

    public String getResult() {
        return mResultText;
    }
}
