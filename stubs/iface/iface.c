/*
 * Stand-in for the proprietary face engine "iface" behind com.bribetra.iface.IFaceLib (JNA),
 * see README. It is not a face engine: it finds faces by a simple rule of its own (connected
 * skin-tone regions of face-like shape), places eyes and the other features by fixed
 * proportions of the face box, computes the attributes it can from the pixels and answers
 * the rest with ALGORITHM_NOT_AVAILABLE, crops and masks from the image, and makes a
 * template from the normalised face crop that IFACE_MatchTemplate compares.
 * Images are read and written with stb_image / stb_image_write, TIFF (uncompressed) by hand.
 * Argument order follows the Java callers (Face, FaceHandler, IFace, ConvertorYUV).
 * Licences: IFACE_InitWithLicence refuses every licence and IFACE_GetLicenseValue finds none.
 * Face size (DetectFaces) is the width of the face box in pixels.
 */
#include <math.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include <stb/stb_image.h>
#include <stb/stb_image_write.h>

/* Codes of IFaceExceptionCode */
#define OK 0
#define PARAM_GENERIC 104
#define PARAM_FACE_HANDLER 401
#define PARAM_FACE 402
#define PARAM_FEATURE 403
#define PARAM_IMAGE_FORMAT 404
#define PARAM_BUFFER_SIZE 411
#define PARAM_READ_ONLY 412
#define PARAM_CONDITION_SYNTAX 414
#define PARAM_NOT_FOUND 417
#define IO_LOAD_FILE 501
#define ALGORITHM_NOT_AVAILABLE 803
#define VERIFICATION_CORRUPTED 903
#define LICENSE_REFUSED 50001
#define LICENSE_VALUE_MISSING 50002

#define HANDLER 1
#define FACE 2
#define MAX_PARAMS 40
#define FEATURE_COUNT 23
#define TEMPLATE_SIDE 16
#define TEMPLATE_SIZE (6 + TEMPLATE_SIDE * TEMPLATE_SIDE)
#define ALL_PARAMS "pa.get_list_of_all_params"

typedef struct {
	char name[64];
	char value[256];
} param_t;

typedef struct {
	int kind;
	/* handler */
	param_t params[MAX_PARAMS];
	int paramCount;
	/* face */
	float box[4];                       /* x, y, w, h */
	float confidence;
	float feature[FEATURE_COUNT][2];    /* positions set by IFACE_SetFaceFeatures */
	int featureSet[FEATURE_COUNT];
	int imgW, imgH;
	unsigned char *img;                 /* BGR copy of the image the face was found in */
} entity_t;

/* Feature positions as parts of the face box; NAN where the id is no feature. */
static const float FEATURE_POS[FEATURE_COUNT][2] = {
	{0.18f, 0.40f}, {0.30f, 0.40f}, {0.42f, 0.40f}, {0.58f, 0.40f}, {0.70f, 0.40f}, {0.82f, 0.40f},
	{NAN, NAN}, {NAN, NAN}, {0.50f, 0.60f}, {NAN, NAN}, {NAN, NAN},
	{0.35f, 0.75f}, {0.50f, 0.75f}, {0.65f, 0.75f}, {0.50f, 0.71f}, {0.50f, 0.79f},
	{0.15f, 0.30f}, {0.40f, 0.30f}, {0.60f, 0.30f}, {0.85f, 0.30f},
	{0.00f, 0.50f}, {0.50f, 1.00f}, {1.00f, 0.50f},
};
#define RIGHT_EYE 1
#define LEFT_EYE 4

static const param_t GLOBAL_DEFAULTS[] = {
	{"global.thrd.num", "1"}, {"global.thrd.management_mode", "single"},
	{"global.gpu.enabled", "false"}, {"global.gpu.device_id", "0"},
	{"global.fd.min_valid_face_size", "0"}, {"global.fd.min_valid_image_size", "0"},
};

static const param_t HANDLER_DEFAULTS[] = {
	{"fd.speed_accuracy_mode", "balanced"}, {"fd.face_confidence_threshold", "5000"},
	{"fte.speed_accuracy_mode", "accurate"}, {"img.background_color", "FFFFFF"},
	{"img.face_crop_full_frontal_extended_scale", "1.5"}, {"img.face_crop_token_frontal_extended_scale", "1.5"},
	{"hss.matting_type", "matting_off"},
	{"faceattr.condition.sharpness", "-10000,10000"}, {"faceattr.condition.brightness", "-10000,10000"},
	{"faceattr.condition.contrast", "-10000,10000"}, {"faceattr.condition.unique_intensity_level", "-10000,10000"},
	{"faceattr.condition.eye_distance", "-10000,10000"}, {"faceattr.condition.face_confidence", "-10000,10000"},
	{"faceattr.condition.roll_angle", "-10000,10000"},
};

static entity_t globals;
static int logThreshold = 4;    /* nothing is logged until IFACE_SetLogger */
static char logPath[1024];

static const char *level_name(int level)
{
	static const char *names[] = {"DEBUG", "INFO", "WARNING", "ERROR", "FATAL"};
	return names[level + 1];
}

static void log_msg(int level, const char *format, ...)
{
	if (level < logThreshold || !logPath[0])
		return;
	FILE *f = fopen(logPath, "a");
	if (!f)
		return;
	fprintf(f, "[%s] ", level_name(level));
	va_list args;
	va_start(args, format);
	vfprintf(f, format, args);
	va_end(args);
	fputc('\n', f);
	fclose(f);
}

static const char *error_message(int code)
{
	switch (code) {
	case OK: return "OK";
	case PARAM_GENERIC: return "Invalid parameter";
	case PARAM_FACE_HANDLER: return "Invalid face handler";
	case PARAM_FACE: return "Invalid face";
	case PARAM_FEATURE: return "Unknown face feature";
	case PARAM_IMAGE_FORMAT: return "Unsupported image format";
	case PARAM_BUFFER_SIZE: return "Buffer too small";
	case PARAM_READ_ONLY: return "Parameter is read only";
	case PARAM_CONDITION_SYNTAX: return "Wrong condition syntax, expected \"low,high\"";
	case PARAM_NOT_FOUND: return "Parameter not found";
	case IO_LOAD_FILE: return "Image file cannot be loaded";
	case ALGORITHM_NOT_AVAILABLE: return "Attribute not available in this stand-in";
	case VERIFICATION_CORRUPTED: return "Template is corrupted";
	}
	if (code >= 50000 && code <= 50100)
		return "No valid licence: the stand-in accepts none";
	return "Unknown error";
}

static int fail(int code)
{
	log_msg(2, "%d: %s", code, error_message(code));
	return code;
}

/* ---- library ---- */

const char *IFACE_GetProductString(void)
{
	return "IFace stand-in";
}

int IFACE_GetErrorMessage(int code, int length, char *message)
{
	if (!message || length <= 0)
		return fail(PARAM_GENERIC);
	snprintf(message, length, "%s", error_message(code));
	return OK;
}

int IFACE_GetVersionInfo(int *major, int *minor, int *patch)
{
	*major = 1;
	*minor = 0;
	*patch = 0;
	return OK;
}

int IFACE_Init(void)
{
	log_msg(0, "IFace stand-in initialised");
	return OK;
}

int IFACE_InitWithLicence(const unsigned char *licence, int length)
{
	return fail(LICENSE_REFUSED);
}

int IFACE_Terminate(void)
{
	globals.paramCount = 0;
	return OK;
}

/* Copies needed bytes to out; with no out, only tells the size needed. */
static int copy_out(const void *data, int needed, int *size, void *out)
{
	int code = OK;
	if (out && *size < needed)
		code = fail(PARAM_BUFFER_SIZE);
	else if (out)
		memcpy(out, data, needed);
	*size = needed;
	return code;
}

/* Text with its NUL. */
static int copy_text(const char *text, char *buffer, int *length)
{
	return copy_out(text, (int)strlen(text) + 1, length, buffer);
}

/* A hash of the host name. */
int IFACE_GetHardwareId(char *buffer, int *length)
{
	char host[256] = "", id[32];
	gethostname(host, sizeof(host) - 1);
	unsigned hash = 2166136261u;
	for (const char *p = host; *p; p++)
		hash = (hash ^ (unsigned char)*p) * 16777619u;
	snprintf(id, sizeof(id), "HW-%08X", hash);
	return copy_text(id, buffer, length);
}

int IFACE_GetLicenseValue(const char *name, char *buffer, int *length)
{
	return fail(LICENSE_VALUE_MISSING);
}

int IFACE_SetLogger(int threshold, const char *path)
{
	if (threshold < -1 || threshold > 3)
		return fail(PARAM_GENERIC);
	logThreshold = threshold;
	snprintf(logPath, sizeof(logPath), "%s", path ? path : "");
	log_msg(0, "logger set, threshold %s", level_name(threshold));
	return OK;
}

/* ---- parameters ---- */

static void fill_defaults(entity_t *e, const param_t *defaults, int count)
{
	memcpy(e->params, defaults, count * sizeof(param_t));
	e->paramCount = count;
}

static entity_t *param_owner(void *entity)
{
	if (entity)
		return entity;
	if (!globals.paramCount)
		fill_defaults(&globals, GLOBAL_DEFAULTS, sizeof(GLOBAL_DEFAULTS) / sizeof(param_t));
	return &globals;
}

static param_t *find_param(entity_t *e, const char *name)
{
	for (int i = 0; i < e->paramCount; i++)
		if (!strcmp(e->params[i].name, name))
			return &e->params[i];
	return NULL;
}

static const char *param_value(entity_t *e, const char *name)
{
	param_t *p = find_param(e, name);
	return p ? p->value : "";
}

/* The value of a parameter, or the list of all names for ALL_PARAMS. */
static int get_param(void *entity, const char *name, char *buffer, int *length)
{
	entity_t *e = param_owner(entity);
	if (!name)
		return fail(PARAM_GENERIC);
	if (!strcmp(name, ALL_PARAMS)) {
		char list[MAX_PARAMS * 64] = "";
		for (int i = 0; i < e->paramCount; i++)
			strcat(strcat(list, i ? ";" : ""), e->params[i].name);
		return copy_text(list, buffer, length);
	}
	param_t *p = find_param(e, name);
	return p ? copy_text(p->value, buffer, length) : fail(PARAM_NOT_FOUND);
}

int IFACE_GetParamSize(void *entity, const char *name, int *size)
{
	return get_param(entity, name, NULL, size);
}

int IFACE_GetParam(void *entity, const char *name, char *value, int size)
{
	return get_param(entity, name, value, &size);
}

int IFACE_SetParam(void *entity, const char *name, const char *value)
{
	if (!name || !value)
		return fail(PARAM_GENERIC);
	if (!strcmp(name, ALL_PARAMS))
		return OK;
	param_t *p = find_param(param_owner(entity), name);
	if (!p)
		return fail(PARAM_NOT_FOUND);
	if (strncmp(name, "faceattr.condition.", 19) == 0) {
		float lo, hi;
		if (sscanf(value, "%f,%f", &lo, &hi) != 2 || lo > hi)
			return fail(PARAM_CONDITION_SYNTAX);
	}
	snprintf(p->value, sizeof(p->value), "%s", value);
	return OK;
}

/* ---- images ---- */

typedef struct {
	unsigned char *data;
	int size, capacity;
} buffer_t;

static void append(buffer_t *buf, const void *data, int size)
{
	if (buf->size + size > buf->capacity) {
		buf->capacity = (buf->size + size) * 2 + 256;
		buf->data = realloc(buf->data, buf->capacity);
	}
	memcpy(buf->data + buf->size, data, size);
	buf->size += size;
}

static void write_to_buffer(void *context, void *data, int size)
{
	append(context, data, size);
}

static unsigned tiff_read(const unsigned char *p, int bytes, int bigEndian)
{
	unsigned v = 0;
	for (int i = 0; i < bytes; i++)
		v |= (unsigned)p[i] << (8 * (bigEndian ? bytes - 1 - i : i));
	return v;
}

/* Uncompressed 8-bit TIFF (grey, RGB or RGBA, chunky) to RGB; NULL for anything else. */
static unsigned char *tiff_load(const unsigned char *in, int size, int *w, int *h)
{
	if (size < 8 || !((in[0] == 'I' && in[1] == 'I') || (in[0] == 'M' && in[1] == 'M')))
		return NULL;
	int be = in[0] == 'M';
	unsigned ifd = tiff_read(in + 4, 4, be);
	if (ifd + 2 > (unsigned)size)
		return NULL;
	unsigned width = 0, height = 0, bits = 8, compression = 1, photometric = 2, spp = 1, rowsPerStrip = 0;
	unsigned stripCount = 0, stripOffsets = 0, stripType = 4, planar = 1;
	int count = tiff_read(in + ifd, 2, be);
	for (int i = 0; i < count && ifd + 2 + 12 * (i + 1) <= (unsigned)size; i++) {
		const unsigned char *tag = in + ifd + 2 + 12 * i;
		int id = tiff_read(tag, 2, be), type = tiff_read(tag + 2, 2, be);
		unsigned n = tiff_read(tag + 4, 4, be);
		unsigned value = type == 3 ? tiff_read(tag + 8, 2, be) : tiff_read(tag + 8, 4, be);
		switch (id) {
		case 256: width = value; break;
		case 257: height = value; break;
		case 258: bits = n == 1 ? value : (tiff_read(tag + 8, 4, be) + 2 <= (unsigned)size ? tiff_read(in + tiff_read(tag + 8, 4, be), 2, be) : 0); break;
		case 259: compression = value; break;
		case 262: photometric = value; break;
		case 273: stripCount = n; stripType = type; stripOffsets = n == 1 ? value : tiff_read(tag + 8, 4, be); break;
		case 277: spp = value; break;
		case 278: rowsPerStrip = value; break;
		case 284: planar = value; break;
		}
	}
	if (!width || !height || bits != 8 || compression != 1 || planar != 1 || (spp != 1 && spp != 3 && spp != 4) || !stripCount)
		return NULL;
	if (!rowsPerStrip || rowsPerStrip > height)
		rowsPerStrip = height;
	unsigned char *rgb = malloc((size_t)width * height * 3);
	unsigned rowBytes = width * spp;
	for (unsigned y = 0; y < height; y++) {
		unsigned strip = y / rowsPerStrip;
		if (strip >= stripCount)
			break;
		unsigned offset = stripCount == 1 ? stripOffsets
				: tiff_read(in + stripOffsets + strip * (stripType == 3 ? 2 : 4), stripType == 3 ? 2 : 4, be);
		offset += (y % rowsPerStrip) * rowBytes;
		if (offset + rowBytes > (unsigned)size) {
			free(rgb);
			return NULL;
		}
		for (unsigned x = 0; x < width; x++)
			for (int c = 0; c < 3; c++) {
				unsigned char v = in[offset + x * spp + (spp == 1 ? 0 : c)];
				rgb[(y * width + x) * 3 + c] = spp == 1 && photometric == 0 ? 255 - v : v;
			}
	}
	*w = width;
	*h = height;
	return rgb;
}

static void tiff_tag(buffer_t *buf, int id, int type, unsigned count, unsigned value)
{
	unsigned char tag[12] = {id, id >> 8, type, type >> 8, count, count >> 8, count >> 16, count >> 24};
	for (int i = 0; i < 4; i++)
		tag[8 + i] = value >> (8 * i);
	append(buf, tag, 12);
}

/* Uncompressed little-endian TIFF, one strip. */
static void tiff_save(buffer_t *out, const unsigned char *pixels, int w, int h, int channels)
{
	int tags = channels == 4 ? 11 : 10;
	unsigned ifd = 8, bitsAt = ifd + 2 + tags * 12 + 4, dataAt = bitsAt + 8, dataSize = w * h * channels;
	unsigned char header[8] = {'I', 'I', 42, 0, ifd, 0, 0, 0};
	append(out, header, 8);
	unsigned char n[2] = {tags, 0};
	append(out, n, 2);
	tiff_tag(out, 256, 4, 1, w);
	tiff_tag(out, 257, 4, 1, h);
	tiff_tag(out, 258, 3, channels, channels == 1 ? 8 : bitsAt);
	tiff_tag(out, 259, 3, 1, 1);
	tiff_tag(out, 262, 3, 1, channels == 1 ? 1 : 2);
	tiff_tag(out, 273, 4, 1, dataAt);
	tiff_tag(out, 277, 3, 1, channels);
	tiff_tag(out, 278, 4, 1, h);
	tiff_tag(out, 279, 4, 1, dataSize);
	tiff_tag(out, 284, 3, 1, 1);
	if (channels == 4)
		tiff_tag(out, 338, 3, 1, 2);
	unsigned char tail[12] = {0, 0, 0, 0, 8, 0, 8, 0, 8, 0, 8, 0};
	append(out, tail, 12);
	append(out, pixels, dataSize);
}

/* Decodes an encoded image to BGR; NULL where it can't. */
static unsigned char *decode_bgr(const unsigned char *encoded, int size, int *w, int *h)
{
	int channels;
	unsigned char *rgb = tiff_load(encoded, size, w, h);
	if (!rgb)
		rgb = stbi_load_from_memory(encoded, size, w, h, &channels, 3);
	if (!rgb)
		return NULL;
	unsigned char *bgr = malloc((size_t)*w * *h * 3);
	for (int i = 0; i < *w * *h; i++) {
		bgr[i * 3] = rgb[i * 3 + 2];
		bgr[i * 3 + 1] = rgb[i * 3 + 1];
		bgr[i * 3 + 2] = rgb[i * 3];
	}
	free(rgb);
	return bgr;
}

/* The decoded image's size and, where data is given, its BGR pixels. */
static int load_image(const unsigned char *encoded, int size, int *w, int *h, int *rawSize, unsigned char *data, int error)
{
	unsigned char *bgr = encoded ? decode_bgr(encoded, size, w, h) : NULL;
	if (!bgr)
		return fail(error);
	int needed = *w * *h * 3;
	if (data) {
		if (*rawSize < needed) {
			free(bgr);
			return fail(PARAM_BUFFER_SIZE);
		}
		memcpy(data, bgr, needed);
	}
	*rawSize = needed;
	free(bgr);
	return OK;
}

int IFACE_LoadImage(const char *path, int *w, int *h, int *rawSize, unsigned char *data)
{
	FILE *f = path ? fopen(path, "rb") : NULL;
	if (!f)
		return fail(IO_LOAD_FILE);
	buffer_t file = {0};
	unsigned char chunk[65536];
	size_t read;
	while ((read = fread(chunk, 1, sizeof(chunk), f)) > 0)
		append(&file, chunk, (int)read);
	fclose(f);
	int code = load_image(file.data, file.size, w, h, rawSize, data, IO_LOAD_FILE);
	free(file.data);
	return code;
}

int IFACE_LoadImageFromMemory(const unsigned char *encoded, int size, int *w, int *h, int *rawSize, unsigned char *data)
{
	return load_image(encoded, size, w, h, rawSize, data, PARAM_IMAGE_FORMAT);
}

/* type: 0 BMP, 1 JPG, 2 PNG, 3 TIFF; pixels grey, BGR or BGRA. */
int IFACE_SaveImageToMemory(const unsigned char *pixels, int w, int h, int channels, int type, int *size, unsigned char *out)
{
	if (!pixels || w <= 0 || h <= 0 || (channels != 1 && channels != 3 && channels != 4) || type < 0 || type > 3)
		return fail(PARAM_GENERIC);
	unsigned char *rgb = malloc((size_t)w * h * channels);
	for (int i = 0; i < w * h; i++)
		for (int c = 0; c < channels; c++)
			rgb[i * channels + c] = pixels[i * channels + (c < 3 && channels > 1 ? 2 - c : c)];
	buffer_t encoded = {0};
	if (type == 0)
		stbi_write_bmp_to_func(write_to_buffer, &encoded, w, h, channels, rgb);
	else if (type == 1)
		stbi_write_jpg_to_func(write_to_buffer, &encoded, w, h, channels, rgb, 90);
	else if (type == 2)
		stbi_write_png_to_func(write_to_buffer, &encoded, w, h, channels, rgb, w * channels);
	else
		tiff_save(&encoded, rgb, w, h, channels);
	free(rgb);
	int code = copy_out(encoded.data, encoded.size, size, out);
	free(encoded.data);
	return code;
}

static unsigned char clamp_byte(float v)
{
	return v < 0 ? 0 : v > 255 ? 255 : (unsigned char)(v + 0.5f);
}

/* NV21 to BGR, turned clockwise by rotate degrees (0, 90, 180, 270), then mirrored if asked. */
int IFACE_ConvertYUV2BGR_NV21(const unsigned char *yuv, int w, int h, int rotate, int mirror,
		unsigned char *bgr, int *newW, int *newH)
{
	if (!yuv || !bgr || w <= 0 || h <= 0 || (rotate != 0 && rotate != 90 && rotate != 180 && rotate != 270))
		return fail(PARAM_GENERIC);
	int outW = rotate % 180 ? h : w, outH = rotate % 180 ? w : h;
	for (int y = 0; y < h; y++)
		for (int x = 0; x < w; x++) {
			float Y = yuv[y * w + x];
			const unsigned char *vu = yuv + w * h + (y / 2) * w + (x / 2) * 2;
			float V = vu[0] - 128.0f, U = vu[1] - 128.0f;
			int ox = x, oy = y;
			if (rotate == 90) { ox = h - 1 - y; oy = x; }
			else if (rotate == 180) { ox = w - 1 - x; oy = h - 1 - y; }
			else if (rotate == 270) { ox = y; oy = w - 1 - x; }
			if (mirror)
				ox = outW - 1 - ox;
			unsigned char *p = bgr + (oy * outW + ox) * 3;
			p[0] = clamp_byte(Y + 1.772f * U);
			p[1] = clamp_byte(Y - 0.344f * U - 0.714f * V);
			p[2] = clamp_byte(Y + 1.402f * V);
		}
	*newW = outW;
	*newH = outH;
	return OK;
}

/* ---- entities ---- */

static entity_t *new_entity(int kind)
{
	entity_t *e = calloc(1, sizeof(entity_t));
	e->kind = kind;
	if (kind == HANDLER)
		fill_defaults(e, HANDLER_DEFAULTS, sizeof(HANDLER_DEFAULTS) / sizeof(param_t));
	return e;
}

int IFACE_CreateFaceHandler(void **handler)
{
	*handler = new_entity(HANDLER);
	return OK;
}

int IFACE_CreateFace(void **face)
{
	*face = new_entity(FACE);
	return OK;
}

int IFACE_ReleaseEntity(entity_t *e)
{
	if (!e)
		return fail(PARAM_GENERIC);
	free(e->img);
	free(e);
	return OK;
}

static int is_face(entity_t *face, entity_t *handler)
{
	return face && face->kind == FACE && handler && handler->kind == HANDLER;
}

static int check_face(entity_t *face, entity_t *handler)
{
	if (!handler || handler->kind != HANDLER)
		return fail(PARAM_FACE_HANDLER);
	if (!face || face->kind != FACE || !face->img)
		return fail(PARAM_FACE);
	return OK;
}

/* Sets the face found in the image at the box. */
static void set_face(entity_t *face, const unsigned char *img, int w, int h, const float box[4], float confidence)
{
	free(face->img);
	face->img = malloc((size_t)w * h * 3);
	memcpy(face->img, img, (size_t)w * h * 3);
	face->imgW = w;
	face->imgH = h;
	memcpy(face->box, box, sizeof(face->box));
	face->confidence = confidence;
	memset(face->featureSet, 0, sizeof(face->featureSet));
}

static void copy_face(entity_t *to, const entity_t *from)
{
	set_face(to, from->img, from->imgW, from->imgH, from->box, from->confidence);
	memcpy(to->feature, from->feature, sizeof(to->feature));
	memcpy(to->featureSet, from->featureSet, sizeof(to->featureSet));
}

/* ---- detection ---- */

static int is_skin(const unsigned char *p)
{
	int b = p[0], g = p[1], r = p[2];
	int max = r > g ? (r > b ? r : b) : (g > b ? g : b), min = r < g ? (r < b ? r : b) : (g < b ? g : b);
	return r > 95 && g > 40 && b > 20 && max - min > 15 && abs(r - g) > 15 && r > g && r > b;
}

typedef struct {
	float box[4];
	int area;
	float confidence;
} region_t;

/* Connected skin regions of the image, largest first; confidence is how much of its box a region fills. */
static int find_regions(const unsigned char *img, int w, int h, region_t **out)
{
	int *label = calloc((size_t)w * h, sizeof(int)), *stack = malloc((size_t)w * h * sizeof(int));
	int count = 0, capacity = 8;
	region_t *regions = malloc(capacity * sizeof(region_t));
	for (int start = 0; start < w * h; start++) {
		if (label[start] || !is_skin(img + start * 3))
			continue;
		int top = 0, area = 0, minX = w, minY = h, maxX = 0, maxY = 0;
		stack[top++] = start;
		label[start] = 1;
		while (top) {
			int p = stack[--top], x = p % w, y = p / w;
			area++;
			if (x < minX) minX = x;
			if (x > maxX) maxX = x;
			if (y < minY) minY = y;
			if (y > maxY) maxY = y;
			int next[4] = {x > 0 ? p - 1 : -1, x < w - 1 ? p + 1 : -1, y > 0 ? p - w : -1, y < h - 1 ? p + w : -1};
			for (int i = 0; i < 4; i++)
				if (next[i] >= 0 && !label[next[i]] && is_skin(img + next[i] * 3)) {
					label[next[i]] = 1;
					stack[top++] = next[i];
				}
		}
		if (count == capacity)
			regions = realloc(regions, (capacity *= 2) * sizeof(region_t));
		region_t *r = &regions[count++];
		r->box[0] = minX;
		r->box[1] = minY;
		r->box[2] = maxX - minX + 1;
		r->box[3] = maxY - minY + 1;
		r->area = area;
		r->confidence = 10000.0f * area / (r->box[2] * r->box[3]);
	}
	free(label);
	free(stack);
	for (int i = 1; i < count; i++)
		for (int j = i; j > 0 && regions[j].area > regions[j - 1].area; j--) {
			region_t t = regions[j];
			regions[j] = regions[j - 1];
			regions[j - 1] = t;
		}
	*out = regions;
	return count;
}

/* A region of face shape whose confidence reaches the handler's threshold. */
static int face_like(const region_t *r, entity_t *handler)
{
	float aspect = r->box[2] / r->box[3];
	return r->area >= 64 && aspect >= 0.4f && aspect <= 2.5f
			&& r->confidence >= atof(param_value(handler, "fd.face_confidence_threshold"));
}

/* Detects faces whose width is within [minSize, maxSize] (minAreaShare < 0), or whose box
   takes at least minAreaShare of the image. */
static int detect(const unsigned char *img, int w, int h, float minSize, float maxSize, float minAreaShare,
		entity_t *handler, int *count, entity_t **faces)
{
	if (!img || w <= 0 || h <= 0 || !count || *count < 0 || !faces)
		return fail(PARAM_GENERIC);
	if (!handler || handler->kind != HANDLER)
		return fail(PARAM_FACE_HANDLER);
	region_t *regions;
	int n = find_regions(img, w, h, &regions), found = 0;
	for (int i = 0; i < n && found < *count; i++) {
		const region_t *r = &regions[i];
		if (!face_like(r, handler))
			continue;
		if (minAreaShare < 0 ? (r->box[2] < minSize || r->box[2] > maxSize)
				: r->box[2] * r->box[3] < minAreaShare * w * h)
			continue;
		set_face(faces[found++], img, w, h, r->box, r->confidence);
	}
	free(regions);
	log_msg(-1, "detected %d faces", found);
	*count = found;
	return OK;
}

int IFACE_DetectFaces(const unsigned char *img, int w, int h, float minSize, float maxSize,
		entity_t *handler, int *count, entity_t **faces)
{
	return detect(img, w, h, minSize, maxSize, -1, handler, count, faces);
}

int IFACE_DetectFacesOfArea(const unsigned char *img, int w, int h, float minAreaShare,
		entity_t *handler, int *count, entity_t **faces)
{
	return detect(img, w, h, 0, 0, minAreaShare < 0 ? 0 : minAreaShare, handler, count, faces);
}

/* The largest skin region whose box holds (x, y), whatever its shape and confidence. */
int IFACE_DetectFaceForced(const unsigned char *img, int w, int h, float x, float y,
		entity_t *handler, int *count, entity_t *face)
{
	if (!img || w <= 0 || h <= 0 || !count)
		return fail(PARAM_GENERIC);
	if (!is_face(face, handler))
		return fail(PARAM_FACE);
	region_t *regions;
	int n = find_regions(img, w, h, &regions);
	*count = 0;
	for (int i = 0; i < n; i++) {
		const float *b = regions[i].box;
		if (x >= b[0] && x < b[0] + b[2] && y >= b[1] && y < b[1] + b[3]) {
			set_face(face, img, w, h, b, regions[i].confidence);
			*count = 1;
			break;
		}
	}
	free(regions);
	return OK;
}

/* Faces placed from the given centre between the eyes and the mouth, by the feature proportions. */
int IFACE_DetectFacesAtPositions(const unsigned char *img, int w, int h, int count, const float *eyeX,
		const float *eyeY, const float *mouthX, const float *mouthY, entity_t *handler, entity_t **faces)
{
	if (!img || w <= 0 || h <= 0 || count < 0)
		return fail(PARAM_GENERIC);
	for (int i = 0; i < count; i++) {
		if (!is_face(faces[i], handler))
			return fail(PARAM_FACE);
		float eyeMouth = hypotf(mouthX[i] - eyeX[i], mouthY[i] - eyeY[i]);
		float boxH = eyeMouth / (FEATURE_POS[12][1] - FEATURE_POS[RIGHT_EYE][1]), boxW = boxH * 0.8f;
		float box[4] = {eyeX[i] - boxW / 2, eyeY[i] - FEATURE_POS[RIGHT_EYE][1] * boxH, boxW, boxH};
		int skin = 0, inside = 0;
		for (int y = (int)box[1]; y < box[1] + boxH; y++)
			for (int x = (int)box[0]; x < box[0] + boxW; x++)
				if (x >= 0 && y >= 0 && x < w && y < h) {
					inside++;
					skin += is_skin(img + (y * w + x) * 3);
				}
		set_face(faces[i], img, w, h, box, inside ? 10000.0f * skin / inside : 0);
	}
	return OK;
}

/* ---- face details ---- */

static int feature_known(int id)
{
	return id >= 0 && id < FEATURE_COUNT && !isnan(FEATURE_POS[id][0]);
}

static void feature_at(const entity_t *face, int id, float *x, float *y)
{
	if (face->featureSet[id]) {
		*x = face->feature[id][0];
		*y = face->feature[id][1];
	} else {
		*x = face->box[0] + FEATURE_POS[id][0] * face->box[2];
		*y = face->box[1] + FEATURE_POS[id][1] * face->box[3];
	}
}

int IFACE_GetFaceBasicInfo(entity_t *face, entity_t *handler, float *rightEyeX, float *rightEyeY,
		float *leftEyeX, float *leftEyeY, float *score)
{
	int code = check_face(face, handler);
	if (code)
		return code;
	feature_at(face, RIGHT_EYE, rightEyeX, rightEyeY);
	feature_at(face, LEFT_EYE, leftEyeX, leftEyeY);
	*score = face->confidence;
	return OK;
}

/* Scores: 1 for a feature that was set, 0.5 for one placed by proportion, -2 for an unknown id. */
int IFACE_GetFaceFeatures(entity_t *face, entity_t *handler, const int *ids, int count, float *x, float *y, float *scores)
{
	int code = check_face(face, handler);
	if (code)
		return code;
	for (int i = 0; i < count; i++) {
		if (!feature_known(ids[i])) {
			x[i] = y[i] = 0;
			scores[i] = -2;
			continue;
		}
		feature_at(face, ids[i], &x[i], &y[i]);
		scores[i] = face->featureSet[ids[i]] ? 1.0f : 0.5f;
	}
	return OK;
}

/* Sets features at the given positions; the face then stands in that image. */
int IFACE_SetFaceFeatures(entity_t *face, entity_t *handler, const unsigned char *img, int w, int h,
		const int *ids, int count, const float *x, const float *y, float threshold)
{
	if (!is_face(face, handler) || !img || w <= 0 || h <= 0)
		return fail(PARAM_GENERIC);
	for (int i = 0; i < count; i++)
		if (!feature_known(ids[i]))
			return fail(PARAM_FEATURE);
	if (!face->img || face->imgW != w || face->imgH != h) {
		float box[4] = {0, 0, w, h};
		set_face(face, img, w, h, face->img ? face->box : box, face->confidence);
	}
	for (int i = 0; i < count; i++) {
		face->feature[ids[i]][0] = x[i];
		face->feature[ids[i]][1] = y[i];
		face->featureSet[ids[i]] = 1;
	}
	return OK;
}

static float grey_at(const entity_t *face, int x, int y)
{
	if (x < 0) x = 0;
	if (y < 0) y = 0;
	if (x >= face->imgW) x = face->imgW - 1;
	if (y >= face->imgH) y = face->imgH - 1;
	const unsigned char *p = face->img + (y * face->imgW + x) * 3;
	return 0.114f * p[0] + 0.587f * p[1] + 0.299f * p[2];
}

typedef struct {
	int id;
	const char *condition;
	float low, high;    /* range of the raw value */
} attribute_t;

static const attribute_t ATTRIBUTES[] = {
	{0, "sharpness", 0, 0.25f}, {1, "brightness", 0, 1}, {2, "contrast", 0, 1},
	{3, "unique_intensity_level", 0, 256}, {24, "eye_distance", 0, 0}, {25, "face_confidence", 0, 10000},
	{27, NULL, 0, 1}, {28, NULL, 0, 1}, {29, "roll_angle", -180, 180},
};

static const attribute_t *find_attribute(int id)
{
	for (unsigned i = 0; i < sizeof(ATTRIBUTES) / sizeof(ATTRIBUTES[0]); i++)
		if (ATTRIBUTES[i].id == id)
			return &ATTRIBUTES[i];
	return NULL;
}

/* Raw value of an attribute, computed over the face box. */
static float raw_attribute(const entity_t *face, int id)
{
	int x0 = (int)face->box[0], y0 = (int)face->box[1], x1 = x0 + (int)face->box[2], y1 = y0 + (int)face->box[3];
	float rx, ry, lx, ly;
	feature_at(face, RIGHT_EYE, &rx, &ry);
	feature_at(face, LEFT_EYE, &lx, &ly);
	if (id == 24)
		return hypotf(lx - rx, ly - ry);
	if (id == 25)
		return face->confidence;
	if (id == 29)
		return atan2f(ly - ry, lx - rx) * 180 / (float)M_PI;
	float boxArea = face->box[2] * face->box[3];
	float inside = fmaxf(0, fminf(x1, face->imgW) - fmaxf(x0, 0)) * fmaxf(0, fminf(y1, face->imgH) - fmaxf(y0, 0));
	if (id == 27)
		return inside / boxArea;
	if (id == 28)
		return boxArea / ((float)face->imgW * face->imgH);
	double sum = 0, sum2 = 0, laplace = 0;
	int n = 0, levels[256] = {0}, unique = 0;
	for (int y = y0; y < y1; y++)
		for (int x = x0; x < x1; x++) {
			float g = grey_at(face, x, y);
			sum += g;
			sum2 += g * g;
			laplace += fabsf(4 * g - grey_at(face, x - 1, y) - grey_at(face, x + 1, y) - grey_at(face, x, y - 1) - grey_at(face, x, y + 1));
			unique += !levels[(int)g]++;
			n++;
		}
	float mean = sum / n;
	if (id == 0)
		return laplace / n / 255;
	if (id == 1)
		return mean / 255;
	if (id == 2)
		return sqrtf(fmaxf(0, sum2 / n - mean * mean)) / 127.5f;
	return unique;
}

/* The raw value mapped from its range onto -10000..10000. */
static float attribute_value(const entity_t *face, const attribute_t *a)
{
	float high = a->id == 24 ? face->imgW : a->high;
	float v = -10000 + 20000 * (raw_attribute(face, a->id) - a->low) / (high - a->low);
	return v < -10000 ? -10000 : v > 10000 ? 10000 : v;
}

static int attribute_check(entity_t *face, entity_t *handler, int id, const attribute_t **a)
{
	int code = check_face(face, handler);
	if (code)
		return code;
	*a = find_attribute(id);
	return *a ? OK : fail(ALGORITHM_NOT_AVAILABLE);
}

int IFACE_GetFaceAttribute(entity_t *face, entity_t *handler, int id, float *value)
{
	const attribute_t *a;
	int code = attribute_check(face, handler, id, &a);
	if (!code)
		*value = attribute_value(face, a);
	return code;
}

int IFACE_GetFaceAttributeRaw(entity_t *face, entity_t *handler, int id, float *value)
{
	const attribute_t *a;
	int code = attribute_check(face, handler, id, &a);
	if (!code)
		*value = raw_attribute(face, id);
	return code;
}

/* -1, 0 or 1 as the value is below, within or above the handler's condition "low,high". */
int IFACE_GetFaceAttributeRangeStatus(entity_t *face, entity_t *handler, int id, int *status)
{
	const attribute_t *a;
	int code = attribute_check(face, handler, id, &a);
	if (code)
		return code;
	if (!a->condition)
		return fail(ALGORITHM_NOT_AVAILABLE);
	char name[64];
	float low, high, v = attribute_value(face, a);
	snprintf(name, sizeof(name), "faceattr.condition.%s", a->condition);
	if (sscanf(param_value(handler, name), "%f,%f", &low, &high) != 2)
		return fail(PARAM_CONDITION_SYNTAX);
	*status = v < low ? -1 : v > high ? 1 : 0;
	return OK;
}

/* OK (1) where the face box lies wholly in the image, so the attribute sees the whole face. */
int IFACE_GetFaceAttributeDependenciesStatus(entity_t *face, entity_t *handler, int id, int *status)
{
	const attribute_t *a;
	int code = attribute_check(face, handler, id, &a);
	if (!code)
		*status = raw_attribute(face, 27) >= 0.999f;
	return code;
}

/* Crop rectangle corners (x, y clockwise from top left) of the face box scaled about its centre. */
static int crop_rectangle(entity_t *face, entity_t *handler, int method, float *rect)
{
	static const float SCALES[] = {1.0f, 1.25f, 0, 1.0f, 0};
	if (method < 0 || method > 4)
		return fail(PARAM_GENERIC);
	float scale = SCALES[method];
	if (method == 2)
		scale = atof(param_value(handler, "img.face_crop_full_frontal_extended_scale"));
	if (method == 4)
		scale = atof(param_value(handler, "img.face_crop_token_frontal_extended_scale"));
	float cx = face->box[0] + face->box[2] / 2, cy = face->box[1] + face->box[3] / 2;
	float hw = face->box[2] * scale / 2, hh = face->box[3] * scale / 2;
	float corners[8] = {cx - hw, cy - hh, cx + hw, cy - hh, cx + hw, cy + hh, cx - hw, cy + hh};
	memcpy(rect, corners, sizeof(corners));
	return OK;
}

int IFACE_GetFaceCropRectangle(entity_t *face, entity_t *handler, int method, float *rect)
{
	int code = check_face(face, handler);
	return code ? code : crop_rectangle(face, handler, method, rect);
}

/* Writes the handler's background colour (RRGGBB) as a BGR pixel. */
static void put_background(entity_t *handler, unsigned char *p)
{
	unsigned background = strtoul(param_value(handler, "img.background_color"), NULL, 16);
	p[0] = background;
	p[1] = background >> 8;
	p[2] = background >> 16;
}

/* The crop as BGR (outside the image in the background colour) and its skin mask. */
static int crop(entity_t *face, entity_t *handler, int method, int *w, int *h, unsigned char **bgr, unsigned char **mask)
{
	float rect[8];
	int code = check_face(face, handler);
	if (code || (code = crop_rectangle(face, handler, method, rect)))
		return code;
	*w = (int)(rect[2] - rect[0] + 0.5f);
	*h = (int)(rect[5] - rect[1] + 0.5f);
	*bgr = malloc((size_t)*w * *h * 3);
	*mask = malloc((size_t)*w * *h);
	for (int y = 0; y < *h; y++)
		for (int x = 0; x < *w; x++) {
			int sx = (int)rect[0] + x, sy = (int)rect[1] + y, i = y * *w + x;
			unsigned char *p = *bgr + i * 3;
			if (sx >= 0 && sy >= 0 && sx < face->imgW && sy < face->imgH)
				memcpy(p, face->img + (sy * face->imgW + sx) * 3, 3);
			else
				put_background(handler, p);
			(*mask)[i] = is_skin(p) ? 255 : 0;
		}
	return OK;
}

int IFACE_GetFaceCropImage(entity_t *face, entity_t *handler, int method, int *w, int *h, int *size, unsigned char *data)
{
	unsigned char *bgr, *mask;
	int code = crop(face, handler, method, w, h, &bgr, &mask);
	if (code)
		return code;
	code = copy_out(bgr, *w * *h * 3, size, data);
	free(bgr);
	free(mask);
	return code;
}

/* type: 0 the mask, 1 the crop with the background outside the mask, 2 the crop with the mask as alpha. */
int IFACE_GetFaceSegmentation(entity_t *face, entity_t *handler, int method, int type, int *w, int *h,
		int *channels, int *size, unsigned char *data)
{
	if (type < 0 || type > 2)
		return fail(PARAM_GENERIC);
	unsigned char *bgr, *mask;
	int code = crop(face, handler, method, w, h, &bgr, &mask);
	if (code)
		return code;
	*channels = type == 0 ? 1 : type == 1 ? 3 : 4;
	int n = *w * *h;
	unsigned char *out = malloc((size_t)n * *channels);
	for (int i = 0; i < n; i++) {
		unsigned char *o = out + i * *channels, *p = bgr + i * 3;
		if (type == 0)
			o[0] = mask[i];
		else if (type == 1 && !mask[i])
			put_background(handler, o);
		else {
			memcpy(o, p, 3);
			if (type == 2)
				o[3] = mask[i];
		}
	}
	code = copy_out(out, n * *channels, size, data);
	free(out);
	free(bgr);
	free(mask);
	return code;
}

/* ---- templates ---- */

/* "IFT", version 1.0, quality (confidence / 100), then the face box sampled to 16 x 16, normalised. */
static void make_template(const entity_t *face, unsigned char *t)
{
	float g[TEMPLATE_SIDE * TEMPLATE_SIDE], mean = 0, var = 0;
	for (int i = 0; i < TEMPLATE_SIDE * TEMPLATE_SIDE; i++) {
		float x = face->box[0] + (i % TEMPLATE_SIDE + 0.5f) * face->box[2] / TEMPLATE_SIDE;
		float y = face->box[1] + (i / TEMPLATE_SIDE + 0.5f) * face->box[3] / TEMPLATE_SIDE;
		g[i] = grey_at(face, (int)x, (int)y);
		mean += g[i];
	}
	mean /= TEMPLATE_SIDE * TEMPLATE_SIDE;
	for (int i = 0; i < TEMPLATE_SIDE * TEMPLATE_SIDE; i++)
		var += (g[i] - mean) * (g[i] - mean);
	float sd = sqrtf(var / (TEMPLATE_SIDE * TEMPLATE_SIDE)) + 1e-6f;
	memcpy(t, "IFT", 3);
	t[3] = 1;
	t[4] = 0;
	t[5] = (unsigned char)fminf(100, face->confidence / 100);
	for (int i = 0; i < TEMPLATE_SIDE * TEMPLATE_SIDE; i++)
		t[6 + i] = (unsigned char)(signed char)fmaxf(-127, fminf(127, (g[i] - mean) / sd * 32));
}

static int valid_template(const unsigned char *t)
{
	return t && !memcmp(t, "IFT", 3) && t[3] == 1;
}

int IFACE_CreateTemplate(entity_t *face, entity_t *handler, int normalize, int *size, unsigned char *data)
{
	int code = check_face(face, handler);
	if (code)
		return code;
	if (data && *size < TEMPLATE_SIZE)
		return fail(PARAM_BUFFER_SIZE);
	if (data)
		make_template(face, data);
	*size = TEMPLATE_SIZE;
	return OK;
}

int IFACE_CreateTemplateBatch(entity_t *handler, int count, entity_t **faces, int *size, unsigned char **templates)
{
	for (int i = 0; i < count; i++) {
		int code = check_face(faces[i], handler);
		if (code)
			return code;
		if (templates)
			make_template(faces[i], templates[i]);
	}
	*size = TEMPLATE_SIZE;
	return OK;
}

/* Correlation of the two normalised crops, mapped from -1..1 onto 0..100. */
int IFACE_MatchTemplate(entity_t *handler, const unsigned char *probe, const unsigned char *reference, float *score)
{
	if (!handler || handler->kind != HANDLER)
		return fail(PARAM_FACE_HANDLER);
	if (!valid_template(probe) || !valid_template(reference))
		return fail(VERIFICATION_CORRUPTED);
	float ab = 0, aa = 0, bb = 0;
	for (int i = 6; i < TEMPLATE_SIZE; i++) {
		float a = (signed char)probe[i], b = (signed char)reference[i];
		ab += a * b;
		aa += a * a;
		bb += b * b;
	}
	*score = 50 * (1 + ab / (sqrtf(aa * bb) + 1e-6f));
	return OK;
}

int IFACE_GetTemplateInfo(entity_t *handler, const unsigned char *t, int *major, int *minor, int *quality)
{
	if (!valid_template(t))
		return fail(VERIFICATION_CORRUPTED);
	*major = t[3];
	*minor = t[4];
	*quality = t[5];
	return OK;
}

/* ---- face copies ---- */

#define FACE_HEADER (4 + sizeof(float) * (5 + 2 * FEATURE_COUNT) + sizeof(int) * (FEATURE_COUNT + 2))

/* "IFS1", box, confidence, features, image size, then the BGR image. */
int IFACE_SerializeFace(entity_t *face, entity_t *handler, unsigned char *buffer, int *size)
{
	int code = check_face(face, handler);
	if (code)
		return code;
	buffer_t out = {0};
	append(&out, "IFS1", 4);
	append(&out, face->box, sizeof(face->box));
	append(&out, &face->confidence, sizeof(float));
	append(&out, face->feature, sizeof(face->feature));
	append(&out, face->featureSet, sizeof(face->featureSet));
	append(&out, &face->imgW, sizeof(int));
	append(&out, &face->imgH, sizeof(int));
	append(&out, face->img, face->imgW * face->imgH * 3);
	code = copy_out(out.data, out.size, size, buffer);
	free(out.data);
	return code;
}

int IFACE_DeserializeFace(entity_t *face, entity_t *handler, const unsigned char *buffer, int size)
{
	if (!is_face(face, handler) || !buffer)
		return fail(PARAM_GENERIC);
	entity_t read;
	const unsigned char *p = buffer + 4;
	if (size < (int)FACE_HEADER || memcmp(buffer, "IFS1", 4))
		return fail(VERIFICATION_CORRUPTED);
	memcpy(read.box, p, sizeof(read.box)); p += sizeof(read.box);
	memcpy(&read.confidence, p, sizeof(float)); p += sizeof(float);
	memcpy(read.feature, p, sizeof(read.feature)); p += sizeof(read.feature);
	memcpy(read.featureSet, p, sizeof(read.featureSet)); p += sizeof(read.featureSet);
	memcpy(&read.imgW, p, sizeof(int)); p += sizeof(int);
	memcpy(&read.imgH, p, sizeof(int)); p += sizeof(int);
	if (read.imgW <= 0 || read.imgH <= 0 || (long)size - (long)FACE_HEADER != (long)read.imgW * read.imgH * 3)
		return fail(VERIFICATION_CORRUPTED);
	read.img = (unsigned char *)p;
	copy_face(face, &read);
	return OK;
}

int IFACE_CloneEntity(entity_t *original, entity_t *clone)
{
	if (!original || !clone || original->kind != clone->kind)
		return fail(PARAM_GENERIC);
	if (original->kind == HANDLER) {
		memcpy(clone->params, original->params, sizeof(clone->params));
		clone->paramCount = original->paramCount;
	} else if (original->img)
		copy_face(clone, original);
	return OK;
}
