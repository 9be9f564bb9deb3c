/*
 * Callback with the same three outcome hooks, each taking a DecodeResult.
 */
package com.brivovik.common.scan;

public interface IDecodeResultCallback {

	public void onDecodeSucceed(DecodeResult result);
	public void onDecodeFailed(DecodeResult result);
	public void onUnknownBarcode(DecodeResult result);
}
