/*
 * Callback that receives a DecodeResultByte on success, on failure or for an unknown barcode.
 */
package com.brivovik.common.scan;

public interface IDecodeResultByteCallback {

	public void onDecodeSucceed(DecodeResultByte result);
	public void onDecodeFailed(DecodeResultByte result);
	public void onUnknownBarcode(DecodeResultByte result);
}
