/*
 * Stand-in for the proprietary Brivovik code library "voiceyedecode" behind
 * com.brivovik.common.code.JniManager (see README). Not the real library: its symbol is a
 * QR code (libqrencode, 8-bit mode) carrying the code's message, read back with libzbar,
 * images read with stb_image. Only the natives the project's Java calls.
 *
 * A field message is "VE" followed by fields: id (2 bytes), data type code (1 byte),
 * size (4 bytes), data; numbers big-endian. A multiple-type code (18) holds each sub
 * message as one more field 203.
 */
#include <jni.h>
#include <stdint.h>
#include <qrencode.h>
#include <stb/stb_image.h>
#include <stb/stb_image_write.h>
#include "../zbar_scan.h"

#define DECODE_SUCCESS 65280
#define DECODE_NOT_FOUND -1
#define FIELD_VERSION 1
#define FIELD_DATATYPE 2
#define FIELD_SUB_MESSAGE 203
#define FIELD_HEADER 7

typedef struct {
	unsigned char *data;
	int size;
	int capacity;
} buffer_t;

/* The message read last, and the one fields are read from (it or one of its sub messages). */
static buffer_t held;
static const unsigned char *current;
static int currentSize;

static void append(buffer_t *buf, const void *data, int size)
{
	if (buf->size + size > buf->capacity) {
		buf->capacity = (buf->size + size) * 2 + 64;
		buf->data = realloc(buf->data, buf->capacity);
	}
	memcpy(buf->data + buf->size, data, size);
	buf->size += size;
}

static void append_int(buffer_t *buf, uint32_t value, int bytes)
{
	unsigned char be[4];
	for (int i = 0; i < bytes; i++)
		be[i] = (unsigned char)(value >> (8 * (bytes - 1 - i)));
	append(buf, be, bytes);
}

static void append_field(buffer_t *buf, int id, int type, const unsigned char *data, int size)
{
	append_int(buf, id, 2);
	append_int(buf, type, 1);
	append_int(buf, size, 4);
	if (size > 0)
		append(buf, data, size);
}

/* A 4-byte int field (data type code 0). */
static void append_int_field(buffer_t *buf, int id, uint32_t value)
{
	unsigned char be[4] = {value >> 24, value >> 16, value >> 8, value};
	append_field(buf, id, 0, be, 4);
}

static uint32_t read_int(const unsigned char *p, int bytes)
{
	uint32_t value = 0;
	for (int i = 0; i < bytes; i++)
		value = (value << 8) | p[i];
	return value;
}

/*
 * Finds the index-th field with the given id in msg; returns its data and size, or NULL.
 */
static const unsigned char *find_field(const unsigned char *msg, int msgSize, int id, int index, int *size)
{
	if (!msg || msgSize < 2 || msg[0] != 'V' || msg[1] != 'E')
		return NULL;
	int pos = 2;
	while (pos + FIELD_HEADER <= msgSize) {
		int fieldId = read_int(msg + pos, 2);
		int fieldSize = read_int(msg + pos + 3, 4);
		if (fieldSize < 0 || pos + FIELD_HEADER + fieldSize > msgSize)
			return NULL;
		if (fieldId == id && index-- == 0) {
			*size = fieldSize;
			return msg + pos + FIELD_HEADER;
		}
		pos += FIELD_HEADER + fieldSize;
	}
	return NULL;
}

/*
 * Builds the field message of an EncodeData: version and content type first, then each
 * field of fieldInfo ({id, data type code, start, length}) with its bytes from data.
 * Int (codes 0, 1) and short (2, 3) fields come little-endian and are stored big-endian.
 */
static buffer_t make_message(JNIEnv *env, int version, int contentType, jobjectArray fieldInfo, jbyteArray data)
{
	buffer_t msg = {0};
	append(&msg, "VE", 2);
	append_int_field(&msg, FIELD_VERSION, version);
	append_int_field(&msg, FIELD_DATATYPE, contentType);

	int count = fieldInfo ? (*env)->GetArrayLength(env, fieldInfo) : 0;
	int dataSize = data ? (*env)->GetArrayLength(env, data) : 0;
	jbyte *bytes = data ? (*env)->GetByteArrayElements(env, data, NULL) : NULL;
	for (int i = 0; i < count; i++) {
		jintArray infoArray = (*env)->GetObjectArrayElement(env, fieldInfo, i);
		jint info[4];
		(*env)->GetIntArrayRegion(env, infoArray, 0, 4, info);
		(*env)->DeleteLocalRef(env, infoArray);
		if (info[2] < 0 || info[3] < 0 || info[2] + info[3] > dataSize)
			continue;
		unsigned char *field = malloc(info[3] + 1);
		memcpy(field, bytes + info[2], info[3]);
		if (info[1] <= 3)
			for (int a = 0, b = info[3] - 1; a < b; a++, b--) {
				unsigned char t = field[a];
				field[a] = field[b];
				field[b] = t;
			}
		append_field(&msg, info[0], info[1], field, info[3]);
		free(field);
	}
	if (bytes)
		(*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
	return msg;
}

static jbyteArray to_java(JNIEnv *env, const void *data, int size)
{
	jbyteArray array = (*env)->NewByteArray(env, size);
	(*env)->SetByteArrayRegion(env, array, 0, size, (const jbyte *)data);
	return array;
}

static void release_message(void)
{
	free(held.data);
	memset(&held, 0, sizeof(held));
	current = NULL;
	currentSize = 0;
}

/* Finds a symbol in a greyscale image and holds its message. Returns the decode code. */
static int read_grey(const unsigned char *grey, int w, int h, int rect[4])
{
	int len = 0;
	unsigned char *msg = zbar_scan_grey(grey, w, h, SCAN_QR_BINARY, &len, rect);
	if (!msg)
		return DECODE_NOT_FOUND;
	release_message();
	held.data = msg;
	held.size = held.capacity = len;
	current = held.data;
	currentSize = held.size;
	return DECODE_SUCCESS;
}

/* Reads an encoded image (any format stb_image knows) and holds its message. */
static int read_image(unsigned char *grey, int w, int h)
{
	if (!grey)
		return DECODE_NOT_FOUND;
	int code = read_grey(grey, w, h, NULL);
	stbi_image_free(grey);
	return code;
}

/* {code, min and max intensity, detect status, x, y, w, h, direction} of an NV21 frame. */
static jintArray read_yuv(JNIEnv *env, jbyteArray yuv, int w, int h)
{
	jint result[9] = {DECODE_NOT_FOUND, 0, 0, 0, 0, 0, 0, 0, 0};
	if (yuv && w > 0 && h > 0 && (*env)->GetArrayLength(env, yuv) >= w * h) {
		unsigned char *grey = (unsigned char *)(*env)->GetByteArrayElements(env, yuv, NULL);
		int min = 255, max = 0, rect[4];
		for (int i = 0; i < w * h; i++) {
			if (grey[i] < min) min = grey[i];
			if (grey[i] > max) max = grey[i];
		}
		result[1] = min;
		result[2] = max;
		result[0] = read_grey(grey, w, h, rect);
		if (result[0] == DECODE_SUCCESS) {
			result[3] = 1;
			memcpy(result + 4, rect, sizeof(rect));
		}
		(*env)->ReleaseByteArrayElements(env, yuv, (jbyte *)grey, JNI_ABORT);
	}
	jintArray array = (*env)->NewIntArray(env, 9);
	(*env)->SetIntArrayRegion(env, array, 0, 9, result);
	return array;
}

static void png_writer(void *context, void *data, int size)
{
	append((buffer_t *)context, data, size);
}

JNIEXPORT jbyteArray JNICALL Java_com_brivovik_common_code_JniManager_nativeMakeCompressMsg(
		JNIEnv *env, jobject self, jint version, jint contentType, jobjectArray fieldInfo, jbyteArray data)
{
	buffer_t msg = make_message(env, version, contentType, fieldInfo, data);
	jbyteArray result = to_java(env, msg.data, msg.size);
	free(msg.data);
	return result;
}

/* Renders the message as a QR code, moduleSize pixels a module, and returns it as PNG bytes. */
JNIEXPORT jbyteArray JNICALL Java_com_brivovik_common_code_JniManager_nativeMakeBarcode(
		JNIEnv *env, jobject self, jint codeType, jint version, jint ecLevel, jint moduleSize,
		jint quietZone, jint viewType, jobjectArray fieldInfo, jbyteArray data)
{
	buffer_t msg = make_message(env, version, codeType, fieldInfo, data);
	QRecLevel level = ecLevel < QR_ECLEVEL_L ? QR_ECLEVEL_L : ecLevel > QR_ECLEVEL_H ? QR_ECLEVEL_H : ecLevel;
	QRcode *qr = QRcode_encodeData(msg.size, msg.data, 0, level);
	free(msg.data);
	if (!qr)
		return NULL;

	int module = moduleSize > 0 ? moduleSize : 4;
	int quiet = quietZone > 0 ? quietZone : 4;
	int side = (qr->width + 2 * quiet) * module;
	unsigned char *pixels = malloc((size_t)side * side);
	memset(pixels, 255, (size_t)side * side);
	for (int y = 0; y < qr->width; y++)
		for (int x = 0; x < qr->width; x++)
			if (qr->data[y * qr->width + x] & 1)
				for (int dy = 0; dy < module; dy++)
					memset(pixels + (size_t)((quiet + y) * module + dy) * side + (quiet + x) * module, 0, module);
	QRcode_free(qr);

	buffer_t png = {0};
	stbi_write_png_to_func(png_writer, &png, side, side, 1, pixels, side);
	free(pixels);
	jbyteArray result = to_java(env, png.data, png.size);
	free(png.data);
	return result;
}

JNIEXPORT jintArray JNICALL Java_com_brivovik_common_code_JniManager_nativeReadHardtackYUV(
		JNIEnv *env, jobject self, jbyteArray yuv, jint w, jint h, jint compressType, jint decodeMode,
		jboolean separateComposite, jint type)
{
	return read_yuv(env, yuv, w, h);
}

JNIEXPORT jintArray JNICALL Java_com_brivovik_common_code_JniManager_nativeReadHardtackYUVoutCompressData(
		JNIEnv *env, jobject self, jbyteArray yuv, jint w, jint h, jint compressType, jint decodeMode,
		jboolean separateComposite, jint type)
{
	return read_yuv(env, yuv, w, h);
}

JNIEXPORT jint JNICALL Java_com_brivovik_common_code_JniManager_nativeReadHardtackFromFile(
		JNIEnv *env, jobject self, jstring path, jint decodeMode, jint outputOption)
{
	if (!path)
		return DECODE_NOT_FOUND;
	const char *file = (*env)->GetStringUTFChars(env, path, NULL);
	int w, h, channels;
	unsigned char *grey = stbi_load(file, &w, &h, &channels, 1);
	(*env)->ReleaseStringUTFChars(env, path, file);
	return read_image(grey, w, h);
}

JNIEXPORT jint JNICALL Java_com_brivovik_common_code_JniManager_nativeReadHardtackFromBuffer(
		JNIEnv *env, jobject self, jbyteArray data, jint decodeMode, jint outputOption)
{
	if (!data)
		return DECODE_NOT_FOUND;
	int size = (*env)->GetArrayLength(env, data), w, h, channels;
	jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
	unsigned char *grey = stbi_load_from_memory((const unsigned char *)bytes, size, &w, &h, &channels, 1);
	(*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
	return read_image(grey, w, h);
}

JNIEXPORT jbyteArray JNICALL Java_com_brivovik_common_code_JniManager_nativeGetCompressMsg(JNIEnv *env, jobject self)
{
	return held.data ? to_java(env, held.data, held.size) : NULL;
}

/* Return code (0, or -1 where the field is missing), size and data, big-endian. */
JNIEXPORT jbyteArray JNICALL Java_com_brivovik_common_code_JniManager_nativeGetFieldData(
		JNIEnv *env, jobject self, jint id)
{
	int size = 0;
	const unsigned char *field = find_field(current, currentSize, id, 0, &size);
	buffer_t out = {0};
	append_int(&out, field ? 0 : (uint32_t)-1, 4);
	if (field) {
		append_int(&out, size, 4);
		append(&out, field, size);
	}
	jbyteArray result = to_java(env, out.data, out.size);
	free(out.data);
	return result;
}

/* Makes the index-th sub message current; -1 where there is none. */
JNIEXPORT jint JNICALL Java_com_brivovik_common_code_JniManager_nativeParseSubADMsg(JNIEnv *env, jobject self, jint index)
{
	int size = 0;
	const unsigned char *sub = index < 0 ? NULL : find_field(held.data, held.size, FIELD_SUB_MESSAGE, index, &size);
	if (!sub)
		return -1;
	current = sub;
	currentSize = size;
	return 0;
}

JNIEXPORT void JNICALL Java_com_brivovik_common_code_JniManager_nativeChangeToMainADMsg(JNIEnv *env, jobject self)
{
	current = held.data;
	currentSize = held.size;
}

JNIEXPORT void JNICALL Java_com_brivovik_common_code_JniManager_nativeReleaseDecodeMsg(JNIEnv *env, jobject self)
{
	release_message();
}

JNIEXPORT jstring JNICALL Java_com_brivovik_common_code_JniManager_nativeGetLibraryVersion(JNIEnv *env, jobject self)
{
	return (*env)->NewStringUTF(env, "voiceyedecode stand-in 1.0");
}
