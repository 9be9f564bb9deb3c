/*
 * Turns native status codes into unchecked exceptions. check looks the code up in
 * IFaceExceptionCode and throws unless it matches OK. The message is the native library's own text
 * for the raw code.
 */
package com.bribetra.iface;

import com.bribetra.iface.enums.IFaceExceptionCode;
import com.sun.jna.Native;

public class IFaceException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private int errCode;

	/**
	 * For example, 50042 is stored as the native value of LICENSE_INTEGRATION_GENERIC, but the
	 * message is still fetched for 50042 itself.
	 */
	IFaceException(int errCode) {
		super(getErrorMessage(errCode));
		// we map all errCodes in range 50000-50100 to LICENSE_INTEGRATION_GENERIC code
		this.errCode = (errCode >= 50000 && errCode <= 50100)?IFaceExceptionCode.LICENSE_INTEGRATION_GENERIC.getNativeValue():errCode;
	}

	IFaceException(IFaceExceptionCode code) {
		super(getErrorMessage(code.getNativeValue()));
		this.errCode = code.getNativeValue();
	}

	public IFaceExceptionCode getCode() {
		return getByErrorCode(errCode);
	}

	public static void check(int errorCode) throws IFaceException {
		IFaceExceptionCode code = getByErrorCode(errorCode);

		if (IFaceExceptionCode.OK != code) {
			throw new IFaceException(errorCode);
		}
	}

	private static String getErrorMessage(int errCode) {
		int ERROR_MESSAGE_BUFFER_SIZE = 512;

		byte[] buffer = new byte[ERROR_MESSAGE_BUFFER_SIZE];
		IFaceLibFactory.get().IFACE_GetErrorMessage(errCode, buffer.length, buffer);
		// Native.toString stops at the first zero byte, so the text ends where the native side
		// terminated it within the 512 bytes.
		return Native.toString(buffer);
	}

	/**
	 * This is a linear search over the enum, and any code with no matching constant becomes
	 * UNKNOWN. So check also throws for unlisted codes.
	 */
	private static IFaceExceptionCode getByErrorCode(int errCode) {
		for (IFaceExceptionCode code : IFaceExceptionCode.values()) {
			if (code.getNativeValue() == errCode) {
				return code;
			}
		}
		return IFaceExceptionCode.UNKNOWN;
	}
}
