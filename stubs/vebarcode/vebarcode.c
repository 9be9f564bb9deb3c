/*
 * Stand-in for the proprietary native library "vebarcode" behind
 * com.brivovik.common.code.JniBarcodeManager (see README). Not the real library: it reads
 * QR codes and 1D codes (EAN/UPC, Code 128, Code 39, ...) with libzbar and returns the
 * decoded text, or null where nothing is found.
 */
#include <jni.h>
#include "../zbar_scan.h"

static jstring scan(JNIEnv *env, const unsigned char *grey, int w, int h, int kind)
{
	int len = 0;
	unsigned char *text = zbar_scan_grey(grey, w, h, kind, &len, NULL);
	if (!text)
		return NULL;
	/* zbar gives standard UTF-8 and NewStringUTF reads modified UTF-8: let Java decode it */
	jbyteArray bytes = (*env)->NewByteArray(env, len);
	(*env)->SetByteArrayRegion(env, bytes, 0, len, (const jbyte *)text);
	free(text);
	jclass string = (*env)->FindClass(env, "java/lang/String");
	jmethodID init = (*env)->GetMethodID(env, string, "<init>", "([BLjava/lang/String;)V");
	return (*env)->NewObject(env, string, init, bytes, (*env)->NewStringUTF(env, "UTF-8"));
}

/* The Y plane of an NV21 frame is its first width * height bytes. */
static jstring scan_yuv(JNIEnv *env, jbyteArray yuv, int w, int h, int kind)
{
	if (!yuv || w <= 0 || h <= 0 || (*env)->GetArrayLength(env, yuv) < w * h)
		return NULL;
	jbyte *data = (*env)->GetByteArrayElements(env, yuv, NULL);
	jstring result = scan(env, (const unsigned char *)data, w, h, kind);
	(*env)->ReleaseByteArrayElements(env, yuv, data, JNI_ABORT);
	return result;
}

JNIEXPORT jstring JNICALL Java_com_brivovik_common_code_JniBarcodeManager_nativeReadOneDimBarcodeYUV(
		JNIEnv *env, jobject self, jbyteArray yuv, jint w, jint h, jint mode)
{
	return scan_yuv(env, yuv, w, h, SCAN_ONE_DIM);
}

JNIEXPORT jstring JNICALL Java_com_brivovik_common_code_JniBarcodeManager_nativeReadQrCodeYUV(
		JNIEnv *env, jobject self, jbyteArray yuv, jint w, jint h, jint mode)
{
	return scan_yuv(env, yuv, w, h, SCAN_QR_TEXT);
}

JNIEXPORT jstring JNICALL Java_com_brivovik_common_code_JniBarcodeManager_nativeReadQrCodePixel(
		JNIEnv *env, jobject self, jintArray pixels, jint w, jint h)
{
	if (!pixels || w <= 0 || h <= 0 || (*env)->GetArrayLength(env, pixels) < w * h)
		return NULL;
	jint *argb = (*env)->GetIntArrayElements(env, pixels, NULL);
	unsigned char *grey = argb_to_grey(argb, w * h);
	(*env)->ReleaseIntArrayElements(env, pixels, argb, JNI_ABORT);
	jstring result = scan(env, grey, w, h, SCAN_QR_TEXT);
	free(grey);
	return result;
}
