/*
 * Stand-in for the proprietary Brivovik code library "voiceyedecode" behind
 * com.brivovik.common.code.JniManager (see README). Not the real library: its symbol is a
 * QR code (libqrencode, 8-bit mode) carrying the code's message, read back with libzbar,
 * images read with stb_image. Every native of JniManager; the stand-in's messages hold one
 * language and no WBXML, so the multi-language and WBXML calls answer null / -1.
 *
 * A field message is "VE" followed by fields: id (2 bytes), data type code (1 byte),
 * size (4 bytes), data; numbers big-endian. A multiple-type code (18) holds each sub
 * message as one more field 203; a volume splits one message into parts (content type 28)
 * that carry its slices.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <time.h>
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
#define TYPE_MULTIPLE 18
#define TYPE_VOLUME 28
#define VOLUME_UUID 11
#define VOLUME_NUMBER 12
#define VOLUME_COUNT 13
#define VOLUME_PART_SIZE 512
#define CXIMAGE_FORMAT_BMP 1
#define CXIMAGE_FORMAT_JPG 2
#define CXIMAGE_FORMAT_PNG 3

typedef struct {
	unsigned char *data;
	int size;
	int capacity;
} buffer_t;

/* The message read last, and the one fields are read from (it or one of its sub messages). */
static buffer_t held;
static const unsigned char *current;
static int currentSize;

/* The volume made last: its parts' messages, the images drawn of them and how to draw them. */
static buffer_t *parts, *partImages;
static int partCount, volumeEcLevel, volumeModule, volumeQuiet, deckNext;
static unsigned volumeSerial;

/* The sub messages of the multiple-type code being made, as fields, and its main message. */
static buffer_t multipleSubs, multipleMsg;
static int multipleCount, multipleEcLevel;

static char logPath[1024];

static void log_line(const char *what, int value)
{
	FILE *log = logPath[0] ? fopen(logPath, "a") : NULL;
	if (!log)
		return;
	fprintf(log, "%s %d\n", what, value);
	fclose(log);
}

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

static int starts_message(const unsigned char *msg, int msgSize)
{
	return msg && msgSize >= 2 && msg[0] == 'V' && msg[1] == 'E';
}

/*
 * Steps over the field at *pos of msg: gives its id and size and returns its data, or NULL
 * at the end or where the field runs past it.
 */
static const unsigned char *next_field(const unsigned char *msg, int msgSize, int *pos, int *id, int *size)
{
	if (*pos + FIELD_HEADER > msgSize)
		return NULL;
	uint32_t fieldSize = read_int(msg + *pos + 3, 4);
	if (fieldSize > (uint32_t)(msgSize - *pos - FIELD_HEADER))
		return NULL;
	const unsigned char *data = msg + *pos + FIELD_HEADER;
	*id = read_int(msg + *pos, 2);
	*size = fieldSize;
	*pos += FIELD_HEADER + fieldSize;
	return data;
}

/*
 * Finds the index-th field with the given id (any id where it is negative) in msg; returns
 * its data and size, or NULL. The field's id stands FIELD_HEADER bytes before its data.
 */
static const unsigned char *find_field(const unsigned char *msg, int msgSize, int id, int index, int *size)
{
	if (!starts_message(msg, msgSize))
		return NULL;
	int pos = 2, fieldId, fieldSize;
	const unsigned char *field;
	while ((field = next_field(msg, msgSize, &pos, &fieldId, &fieldSize)))
		if ((id < 0 || fieldId == id) && index-- == 0) {
			*size = fieldSize;
			return field;
		}
	return NULL;
}

/* The number of fields in msg, -1 where it is no field message. */
static int field_count(const unsigned char *msg, int msgSize)
{
	if (!starts_message(msg, msgSize))
		return -1;
	int pos = 2, count = 0, id, size;
	while (next_field(msg, msgSize, &pos, &id, &size))
		count++;
	return pos == msgSize ? count : -1;
}

/*
 * Builds the field message of an EncodeData: version and content type first (no content
 * type where it is negative), then each field of fieldInfo ({id, data type code, start,
 * length}) with its bytes from data.
 * Int (codes 0, 1) and short (2, 3) fields come little-endian and are stored big-endian.
 */
static buffer_t make_message(JNIEnv *env, int version, int contentType, jobjectArray fieldInfo, jbyteArray data)
{
	buffer_t msg = {0};
	append(&msg, "VE", 2);
	append_int_field(&msg, FIELD_VERSION, version);
	if (contentType >= 0)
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

/* Hands the buffer to Java and frees it; null where it is empty. */
static jbyteArray hand_over(JNIEnv *env, buffer_t *buf)
{
	jbyteArray result = buf->data ? to_java(env, buf->data, buf->size) : NULL;
	free(buf->data);
	memset(buf, 0, sizeof(*buf));
	return result;
}

static jintArray to_java_ints(JNIEnv *env, const jint *values, int count)
{
	jintArray array = (*env)->NewIntArray(env, count);
	(*env)->SetIntArrayRegion(env, array, 0, count, values);
	return array;
}

static void release_message(void)
{
	free(held.data);
	memset(&held, 0, sizeof(held));
	current = NULL;
	currentSize = 0;
}

/* Makes msg (malloc'd, taken over) the held and current message. */
static void hold(unsigned char *msg, int size)
{
	release_message();
	held.data = msg;
	held.size = held.capacity = size;
	current = held.data;
	currentSize = held.size;
}

/* A copy of the bytes where they are a field message; empty otherwise. */
static buffer_t message_copy(JNIEnv *env, jbyteArray data)
{
	buffer_t copy = {0};
	int size = data ? (*env)->GetArrayLength(env, data) : 0;
	jbyte *bytes = data ? (*env)->GetByteArrayElements(env, data, NULL) : NULL;
	if (field_count((const unsigned char *)bytes, size) >= 0)
		append(&copy, bytes, size);
	if (bytes)
		(*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
	return copy;
}

/* Holds a copy of a field message given as bytes: 0, or -1 where it is none. */
static int hold_copy(JNIEnv *env, jbyteArray data)
{
	buffer_t copy = message_copy(env, data);
	if (!copy.data)
		return -1;
	hold(copy.data, copy.size);
	return 0;
}

/* A copy of the held message after a successful read, null otherwise. */
static jbyteArray held_bytes(JNIEnv *env, int code)
{
	return code == DECODE_SUCCESS && held.data ? to_java(env, held.data, held.size) : NULL;
}

/* Finds a symbol in a greyscale image and holds its message. Returns the decode code. */
static int read_grey(const unsigned char *grey, int w, int h, int rect[4])
{
	int len = 0;
	unsigned char *msg = zbar_scan_grey(grey, w, h, SCAN_QR_BINARY, &len, rect);
	log_line("read", msg ? DECODE_SUCCESS : DECODE_NOT_FOUND);
	if (!msg)
		return DECODE_NOT_FOUND;
	hold(msg, len);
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
	return to_java_ints(env, result, 9);
}

/* Reads an image file and holds its message. */
static int read_file(JNIEnv *env, jstring path)
{
	if (!path)
		return DECODE_NOT_FOUND;
	const char *file = (*env)->GetStringUTFChars(env, path, NULL);
	int w, h, channels;
	unsigned char *grey = stbi_load(file, &w, &h, &channels, 1);
	(*env)->ReleaseStringUTFChars(env, path, file);
	return read_image(grey, w, h);
}

/* Reads an encoded image given as bytes and holds its message. */
static int read_buffer(JNIEnv *env, jbyteArray data)
{
	if (!data)
		return DECODE_NOT_FOUND;
	int size = (*env)->GetArrayLength(env, data), w, h, channels;
	jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
	unsigned char *grey = stbi_load_from_memory((const unsigned char *)bytes, size, &w, &h, &channels, 1);
	(*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
	return read_image(grey, w, h);
}

static void png_writer(void *context, void *data, int size)
{
	append((buffer_t *)context, data, size);
}

static QRcode *encode(const unsigned char *msg, int size, int ecLevel)
{
	QRecLevel level = ecLevel < QR_ECLEVEL_L ? QR_ECLEVEL_L : ecLevel > QR_ECLEVEL_H ? QR_ECLEVEL_H : ecLevel;
	return QRcode_encodeData(size, msg, 0, level);
}

/*
 * Draws the message as a QR code, moduleSize pixels a module, black on white. Returns the
 * side x side grey pixels (the caller frees them), or NULL.
 */
static unsigned char *render(const unsigned char *msg, int size, int ecLevel, int moduleSize, int quietZone, int *side)
{
	QRcode *qr = encode(msg, size, ecLevel);
	if (!qr)
		return NULL;
	int module = moduleSize > 0 ? moduleSize : 4;
	int quiet = quietZone > 0 ? quietZone : 4;
	*side = (qr->width + 2 * quiet) * module;
	unsigned char *pixels = malloc((size_t)*side * *side);
	memset(pixels, 255, (size_t)*side * *side);
	for (int y = 0; y < qr->width; y++)
		for (int x = 0; x < qr->width; x++)
			if (qr->data[y * qr->width + x] & 1)
				for (int dy = 0; dy < module; dy++)
					memset(pixels + (size_t)((quiet + y) * module + dy) * *side + (quiet + x) * module, 0, module);
	QRcode_free(qr);
	return pixels;
}

static buffer_t png_of(const unsigned char *pixels, int w, int h, int channels)
{
	buffer_t png = {0};
	stbi_write_png_to_func(png_writer, &png, w, h, channels, pixels, w * channels);
	log_line("make", png.size);
	return png;
}

/* The message drawn as a QR code, as PNG bytes; empty where it does not fit. */
static buffer_t draw_png(const unsigned char *msg, int size, int ecLevel, int moduleSize, int quietZone)
{
	int side = 0;
	unsigned char *pixels = render(msg, size, ecLevel, moduleSize, quietZone, &side);
	buffer_t png = {0};
	if (pixels)
		png = png_of(pixels, side, side, 1);
	free(pixels);
	return png;
}

/* Grey pixels scaled to w x h, nearest neighbour. */
static unsigned char *scale(const unsigned char *grey, int side, int w, int h)
{
	unsigned char *out = malloc((size_t)w * h);
	for (int y = 0; y < h; y++)
		for (int x = 0; x < w; x++)
			out[(size_t)y * w + x] = grey[(size_t)(y * side / h) * side + x * side / w];
	return out;
}

JNIEXPORT jbyteArray JNICALL Java_com_brivovik_common_code_JniManager_nativeMakeCompressMsg(
		JNIEnv *env, jobject self, jint version, jint contentType, jobjectArray fieldInfo, jbyteArray data)
{
	buffer_t msg = make_message(env, version, contentType, fieldInfo, data);
	return hand_over(env, &msg);
}

/* Renders the message as a QR code, moduleSize pixels a module, and returns it as PNG bytes. */
JNIEXPORT jbyteArray JNICALL Java_com_brivovik_common_code_JniManager_nativeMakeBarcode(
		JNIEnv *env, jobject self, jint codeType, jint version, jint ecLevel, jint moduleSize,
		jint quietZone, jint viewType, jobjectArray fieldInfo, jbyteArray data)
{
	buffer_t msg = make_message(env, version, codeType, fieldInfo, data);
	buffer_t png = draw_png(msg.data, msg.size, ecLevel, moduleSize, quietZone);
	free(msg.data);
	return hand_over(env, &png);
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
	return read_file(env, path);
}

JNIEXPORT jint JNICALL Java_com_brivovik_common_code_JniManager_nativeReadHardtackFromBuffer(
		JNIEnv *env, jobject self, jbyteArray data, jint decodeMode, jint outputOption)
{
	return read_buffer(env, data);
}

JNIEXPORT jbyteArray JNICALL Java_com_brivovik_common_code_JniManager_nativeGetCompressMsg(JNIEnv *env, jobject self)
{
	return held_bytes(env, DECODE_SUCCESS);
}

/* Return code (0, or -1 where the field is missing), size and data, big-endian. */
static jbyteArray field_result(JNIEnv *env, int id, int index)
{
	int size = 0;
	const unsigned char *field = find_field(current, currentSize, id, index, &size);
	buffer_t out = {0};
	append_int(&out, field ? 0 : (uint32_t)-1, 4);
	if (field) {
		append_int(&out, size, 4);
		append(&out, field, size);
	}
	return hand_over(env, &out);
}

JNIEXPORT jbyteArray JNICALL Java_com_brivovik_common_code_JniManager_nativeGetFieldData(
		JNIEnv *env, jobject self, jint id)
{
	return field_result(env, id, 0);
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

/* Message given as bytes (stand-in messages are not compressed). */
JNIEXPORT jint JNICALL Java_com_brivovik_common_code_JniManager_nativeParseADMsg(JNIEnv *env, jobject self, jbyteArray data)
{
	return hold_copy(env, data);
}

JNIEXPORT jint JNICALL Java_com_brivovik_common_code_JniManager_nativeDecompressArrayArrayAndMakeMsg(
		JNIEnv *env, jobject self, jbyteArray data)
{
	return hold_copy(env, data);
}

JNIEXPORT jbyteArray JNICALL Java_com_brivovik_common_code_JniManager_nativeDecompressArrayArray(
		JNIEnv *env, jobject self, jbyteArray data)
{
	buffer_t copy = message_copy(env, data);
	return hand_over(env, &copy);
}

JNIEXPORT jintArray JNICALL Java_com_brivovik_common_code_JniManager_nativeReadHardtackYUVWidthCompressMsg(
		JNIEnv *env, jobject self, jbyteArray data, jint compressType, jint decodeMode, jint outputOption)
{
	jint result[9] = {hold_copy(env, data) == 0 ? DECODE_SUCCESS : DECODE_NOT_FOUND};
	return to_java_ints(env, result, 9);
}

/* The fields of the current message in order. */
JNIEXPORT jint JNICALL Java_com_brivovik_common_code_JniManager_nativeGetFieldCount(JNIEnv *env, jobject self)
{
	int count = field_count(current, currentSize);
	return count < 0 ? 0 : count;
}

JNIEXPORT jint JNICALL Java_com_brivovik_common_code_JniManager_nativeGetFieldIdByIndex(JNIEnv *env, jobject self, jint index)
{
	int size = 0;
	const unsigned char *field = find_field(current, currentSize, -1, index, &size);
	return field ? (jint)read_int(field - FIELD_HEADER, 2) : -1;
}

JNIEXPORT jbyteArray JNICALL Java_com_brivovik_common_code_JniManager_nativeGetFieldByIndex(JNIEnv *env, jobject self, jint index)
{
	return field_result(env, -1, index);
}

/* Codes from other inputs. */
JNIEXPORT jint JNICALL Java_com_brivovik_common_code_JniManager_nativeReadHardtackPhone32BGRA(
		JNIEnv *env, jobject self, jintArray pixels, jint w, jint h, jint compressType, jint decodeMode,
		jint maxMsgCount, jint syncCode, jint waterMark)
{
	if (!pixels || w <= 0 || h <= 0 || (*env)->GetArrayLength(env, pixels) < w * h)
		return DECODE_NOT_FOUND;
	jint *argb = (*env)->GetIntArrayElements(env, pixels, NULL);
	unsigned char *grey = argb_to_grey(argb, w * h);
	(*env)->ReleaseIntArrayElements(env, pixels, argb, JNI_ABORT);
	int code = read_grey(grey, w, h, NULL);
	free(grey);
	return code;
}

JNIEXPORT jbyteArray JNICALL Java_com_brivovik_common_code_JniManager_nativeReadHardtackCodeFileArray(
		JNIEnv *env, jobject self, jstring path, jint decodeMode)
{
	return held_bytes(env, read_file(env, path));
}

JNIEXPORT jbyteArray JNICALL Java_com_brivovik_common_code_JniManager_nativeReadHardtackCodeArrayArray(
		JNIEnv *env, jobject self, jbyteArray data, jint decodeMode)
{
	return held_bytes(env, read_buffer(env, data));
}

/* Sizes. */
JNIEXPORT jbyteArray JNICALL Java_com_brivovik_common_code_JniManager_nativeMakeBarcodeAdjust(
		JNIEnv *env, jobject self, jint codeType, jint moduleSize, jint viewType, jint quietZone,
		jobjectArray fieldInfo, jbyteArray data)
{
	buffer_t msg = make_message(env, 1, codeType, fieldInfo, data);
	buffer_t png = draw_png(msg.data, msg.size, QR_ECLEVEL_L, moduleSize, quietZone);
	free(msg.data);
	return hand_over(env, &png);
}

/* The side of the image makeBarcode draws at the lowest error correction; -1 above maxHeight. */
JNIEXPORT jint JNICALL Java_com_brivovik_common_code_JniManager_nativeEstimateHardtackCodeHeight(
		JNIEnv *env, jobject self, jint maxHeight, jint presetHeight, jint moduleSize, jint quietZone,
		jobjectArray fieldInfo, jbyteArray data)
{
	buffer_t msg = make_message(env, 0, 0, fieldInfo, data);
	int side = -1;
	free(render(msg.data, msg.size, QR_ECLEVEL_L, moduleSize, quietZone, &side));
	free(msg.data);
	return maxHeight > 0 && side > maxHeight ? -1 : side;
}

/* Volume codes. */
static void free_volume(void)
{
	for (int i = 0; i < partCount; i++) {
		free(parts[i].data);
		free(partImages[i].data);
	}
	free(parts);
	free(partImages);
	parts = partImages = NULL;
	partCount = 0;
}

/* Splits the whole message into parts of at most chunk bytes, each under one new id. */
static int split_volume(const buffer_t *whole, int version, int chunk)
{
	free_volume();
	char uuid[32];
	snprintf(uuid, sizeof(uuid), "vol-%lx-%u", (unsigned long)time(NULL), ++volumeSerial);
	partCount = (whole->size + chunk - 1) / chunk;
	parts = calloc(partCount, sizeof(buffer_t));
	partImages = calloc(partCount, sizeof(buffer_t));
	for (int i = 0; i < partCount; i++) {
		int size = whole->size - i * chunk < chunk ? whole->size - i * chunk : chunk;
		append(&parts[i], "VE", 2);
		append_int_field(&parts[i], FIELD_VERSION, version);
		append_int_field(&parts[i], FIELD_DATATYPE, TYPE_VOLUME);
		append_field(&parts[i], VOLUME_UUID, 6, (const unsigned char *)uuid, strlen(uuid));
		append_int_field(&parts[i], VOLUME_NUMBER, i + 1);
		append_int_field(&parts[i], VOLUME_COUNT, partCount);
		append_field(&parts[i], FIELD_SUB_MESSAGE, 7, whole->data + i * chunk, size);
	}
	deckNext = 0;
	return partCount;
}

static int make_volume(JNIEnv *env, int version, int ecLevel, int moduleSize, int quietZone, jobjectArray fieldInfo, jbyteArray data)
{
	buffer_t whole = make_message(env, version, -1, fieldInfo, data);
	int count = split_volume(&whole, version, VOLUME_PART_SIZE);
	free(whole.data);
	volumeEcLevel = ecLevel;
	volumeModule = moduleSize;
	volumeQuiet = quietZone;
	return count;
}

JNIEXPORT jint JNICALL Java_com_brivovik_common_code_JniManager_nativeMakeVolumeBarcodeMsg(
		JNIEnv *env, jobject self, jint version, jint ecLevel, jint moduleSize, jint quietZone, jint viewType,
		jobjectArray fieldInfo, jbyteArray data)
{
	return make_volume(env, version, ecLevel, moduleSize, quietZone, fieldInfo, data);
}

JNIEXPORT jbyteArray JNICALL Java_com_brivovik_common_code_JniManager_nativeGetBarcodeImage(JNIEnv *env, jobject self, jint index)
{
	if (index < 0 || index >= partCount)
		return NULL;
	if (!partImages[index].data)
		partImages[index] = draw_png(parts[index].data, parts[index].size, volumeEcLevel, volumeModule, volumeQuiet);
	return partImages[index].data ? to_java(env, partImages[index].data, partImages[index].size) : NULL;
}

JNIEXPORT void JNICALL Java_com_brivovik_common_code_JniManager_nativeFreeVolumeBarcodeImage(JNIEnv *env, jobject self, jint index)
{
	if (index >= 0 && index < partCount) {
		free(partImages[index].data);
		memset(&partImages[index], 0, sizeof(buffer_t));
	}
}

JNIEXPORT void JNICALL Java_com_brivovik_common_code_JniManager_nativeFreeVolumeBarcodeMsg(JNIEnv *env, jobject self)
{
	free_volume();
}

/* All parts side by side in one image. */
JNIEXPORT jbyteArray JNICALL Java_com_brivovik_common_code_JniManager_nativeMakeVolumeBarcode(
		JNIEnv *env, jobject self, jint version, jint ecLevel, jint moduleSize, jint quietZone, jint viewType,
		jobjectArray fieldInfo, jbyteArray data)
{
	int count = make_volume(env, version, ecLevel, moduleSize, quietZone, fieldInfo, data), width = 0, height = 0;
	unsigned char *images[count];
	int sides[count];
	for (int i = 0; i < count; i++) {
		sides[i] = 0;
		images[i] = render(parts[i].data, parts[i].size, ecLevel, moduleSize, quietZone, &sides[i]);
		width += sides[i];
		height = sides[i] > height ? sides[i] : height;
	}
	unsigned char *all = malloc((size_t)width * height);
	memset(all, 255, (size_t)width * height);
	for (int i = 0, x = 0; i < count; x += sides[i], i++) {
		for (int y = 0; y < sides[i]; y++)
			memcpy(all + (size_t)y * width + x, images[i] + (size_t)y * sides[i], sides[i]);
		free(images[i]);
	}
	buffer_t png = {0};
	if (width > 0)
		png = png_of(all, width, height, 1);
	free(all);
	return hand_over(env, &png);
}

/* Splits so that each part's symbol is at most limitWidth modules wide; -1 where none fits. */
JNIEXPORT jint JNICALL Java_com_brivovik_common_code_JniManager_nativeMakeVolumeBarcodeMsgLimitedSize(
		JNIEnv *env, jobject self, jint version, jint ecLevel, jint limitWidth, jobjectArray fieldInfo, jbyteArray data)
{
	buffer_t whole = make_message(env, version, -1, fieldInfo, data);
	int count = -1;
	for (int chunk = VOLUME_PART_SIZE; chunk > 0 && count < 0; chunk = chunk * 3 / 4) {
		count = split_volume(&whole, version, chunk);
		for (int i = 0; i < count; i++) {
			QRcode *qr = encode(parts[i].data, parts[i].size, ecLevel);
			int fits = qr && qr->width <= limitWidth;
			if (qr)
				QRcode_free(qr);
			if (!fits) {
				count = -1;
				break;
			}
		}
	}
	free(whole.data);
	if (count < 0)
		free_volume();
	volumeEcLevel = ecLevel;
	volumeModule = volumeQuiet = 0;
	return count;
}

JNIEXPORT jbyteArray JNICALL Java_com_brivovik_common_code_JniManager_nativeGetVolumeBarcodeMsg(JNIEnv *env, jobject self, jint index)
{
	return index >= 0 && index < partCount ? to_java(env, parts[index].data, parts[index].size) : NULL;
}

/* The next part of the volume scaled to w x h, null after the last. */
static jbyteArray next_deck_image(JNIEnv *env, int w, int h)
{
	if (deckNext >= partCount || w <= 0 || h <= 0)
		return NULL;
	buffer_t *part = &parts[deckNext++];
	int side = 0;
	unsigned char *pixels = render(part->data, part->size, volumeEcLevel, volumeModule, volumeQuiet, &side);
	if (!pixels)
		return NULL;
	unsigned char *scaled = scale(pixels, side, w, h);
	buffer_t png = png_of(scaled, w, h, 1);
	free(pixels);
	free(scaled);
	return hand_over(env, &png);
}

JNIEXPORT jbyteArray JNICALL Java_com_brivovik_common_code_JniManager_nativeMakeVolumeBarcodeForDeck(
		JNIEnv *env, jobject self, jint version, jint ecLevel, jint moduleSize, jint quietZone, jint viewType,
		jint presetWidth, jint presetHeight, jobjectArray fieldInfo, jbyteArray data)
{
	make_volume(env, version, ecLevel, moduleSize, quietZone, fieldInfo, data);
	return next_deck_image(env, presetWidth, presetHeight);
}

JNIEXPORT jbyteArray JNICALL Java_com_brivovik_common_code_JniManager_nativeGetBarcodeImageForDeck(JNIEnv *env, jobject self, jint w, jint h)
{
	return next_deck_image(env, w, h);
}

JNIEXPORT jint JNICALL Java_com_brivovik_common_code_JniManager_nativeGetVerifyCodePerPage(JNIEnv *env, jobject self)
{
	return partCount;
}

/* Multiple-type codes. */
JNIEXPORT jint JNICALL Java_com_brivovik_common_code_JniManager_nativePrepareMultipleType(JNIEnv *env, jobject self, jint option)
{
	free(multipleSubs.data);
	free(multipleMsg.data);
	memset(&multipleSubs, 0, sizeof(buffer_t));
	memset(&multipleMsg, 0, sizeof(buffer_t));
	multipleCount = 0;
	return 0;
}

JNIEXPORT jint JNICALL Java_com_brivovik_common_code_JniManager_nativeAddMultipleSubType(
		JNIEnv *env, jobject self, jint version, jint ecLevel, jobjectArray fieldInfo, jbyteArray data)
{
	buffer_t sub = make_message(env, version, -1, fieldInfo, data);
	append_field(&multipleSubs, FIELD_SUB_MESSAGE, 7, sub.data, sub.size);
	free(sub.data);
	return ++multipleCount;
}

JNIEXPORT jint JNICALL Java_com_brivovik_common_code_JniManager_nativeMakeMultipleTypeMsg(
		JNIEnv *env, jobject self, jint pageNumWidth, jint ecLevel, jint ecLevel2, jint option)
{
	if (!multipleCount)
		return -1;
	free(multipleMsg.data);
	memset(&multipleMsg, 0, sizeof(buffer_t));
	append(&multipleMsg, "VE", 2);
	append_int_field(&multipleMsg, FIELD_DATATYPE, TYPE_MULTIPLE);
	append(&multipleMsg, multipleSubs.data, multipleSubs.size);
	multipleEcLevel = ecLevel;
	return multipleMsg.size;
}

/* The main message imageWidth pixels wide, modules in fg and the rest in bg (ARGB). */
JNIEXPORT jbyteArray JNICALL Java_com_brivovik_common_code_JniManager_nativeMakeMultipleTypeBarcode(
		JNIEnv *env, jobject self, jint imageWidth, jint pageNumWidth, jint fg, jint bg)
{
	int side = 0;
	unsigned char *pixels = multipleMsg.data && imageWidth > 0
		? render(multipleMsg.data, multipleMsg.size, multipleEcLevel, 1, 0, &side) : NULL;
	if (!pixels)
		return NULL;
	unsigned char *scaled = scale(pixels, side, imageWidth, imageWidth);
	unsigned char *rgba = malloc((size_t)imageWidth * imageWidth * 4);
	for (int i = 0; i < imageWidth * imageWidth; i++) {
		uint32_t colour = scaled[i] ? (uint32_t)bg : (uint32_t)fg;
		unsigned char argb[4] = {colour >> 16, colour >> 8, colour, colour >> 24};
		memcpy(rgba + (size_t)i * 4, argb, 4);
	}
	buffer_t png = png_of(rgba, imageWidth, imageWidth, 4);
	free(pixels);
	free(scaled);
	free(rgba);
	return hand_over(env, &png);
}

JNIEXPORT jbyteArray JNICALL Java_com_brivovik_common_code_JniManager_nativeGetVolatileBarcode(JNIEnv *env, jobject self, jint type)
{
	buffer_t png = {0};
	if (held.data)
		png = draw_png(held.data, held.size, QR_ECLEVEL_L, 0, 0);
	return hand_over(env, &png);
}

JNIEXPORT void JNICALL Java_com_brivovik_common_code_JniManager_nativeSetLogPath(
		JNIEnv *env, jobject self, jstring path, jint numbering, jint level)
{
	logPath[0] = 0;
	if (!path)
		return;
	const char *file = (*env)->GetStringUTFChars(env, path, NULL);
	snprintf(logPath, sizeof(logPath), "%s", file);
	(*env)->ReleaseStringUTFChars(env, path, file);
}

/* Converts between BMP, JPG and PNG: 0, or -1. */
JNIEXPORT jint JNICALL Java_com_brivovik_common_code_JniManager_nativeImageConvert(
		JNIEnv *env, jobject self, jstring inputPath, jint inputFormat, jstring outputPath, jint outputFormat)
{
	if (!inputPath || !outputPath || inputFormat < CXIMAGE_FORMAT_BMP || inputFormat > CXIMAGE_FORMAT_PNG)
		return -1;
	const char *in = (*env)->GetStringUTFChars(env, inputPath, NULL);
	const char *out = (*env)->GetStringUTFChars(env, outputPath, NULL);
	int w, h, channels, written = 0;
	unsigned char *pixels = stbi_load(in, &w, &h, &channels, 3);
	if (pixels && outputFormat == CXIMAGE_FORMAT_BMP)
		written = stbi_write_bmp(out, w, h, 3, pixels);
	else if (pixels && outputFormat == CXIMAGE_FORMAT_JPG)
		written = stbi_write_jpg(out, w, h, 3, pixels, 90);
	else if (pixels && outputFormat == CXIMAGE_FORMAT_PNG)
		written = stbi_write_png(out, w, h, 3, pixels, w * 3);
	stbi_image_free(pixels);
	(*env)->ReleaseStringUTFChars(env, inputPath, in);
	(*env)->ReleaseStringUTFChars(env, outputPath, out);
	return written ? 0 : -1;
}

/* Multi-language fields and WBXML: the stand-in's messages hold neither. */
JNIEXPORT jbyteArray JNICALL Java_com_brivovik_common_code_JniManager_nativeGetMultiLangField(
		JNIEnv *env, jobject self, jint codeType, jint fieldIndex, jint langNumber)
{
	return NULL;
}

JNIEXPORT jbyteArray JNICALL Java_com_brivovik_common_code_JniManager_nativeGetMultiLangFieldByLangIndex(
		JNIEnv *env, jobject self, jint langIndex, jint codeType, jint fieldIndex)
{
	return NULL;
}

JNIEXPORT jbyteArray JNICALL Java_com_brivovik_common_code_JniManager_nativeGetMultiLangFieldByIndex(
		JNIEnv *env, jobject self, jint langIndex, jint codeType, jint fieldIndex, jint langCount)
{
	return NULL;
}

JNIEXPORT jbyteArray JNICALL Java_com_brivovik_common_code_JniManager_nativeGetWbXmlSubElementAll(
		JNIEnv *env, jobject self, jint index, jint elementNumber)
{
	return NULL;
}

JNIEXPORT jbyteArray JNICALL Java_com_brivovik_common_code_JniManager_nativeGetWbXmlWordSubElementAll(
		JNIEnv *env, jobject self, jint index, jint elementNumber)
{
	return NULL;
}

JNIEXPORT jint JNICALL Java_com_brivovik_common_code_JniManager_nativeParseWbXmlSubADMsg(
		JNIEnv *env, jobject self, jint type, jint encrypted)
{
	return -1;
}
