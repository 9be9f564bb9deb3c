/*
 * Part of the stand-ins for the proprietary native libraries (see README): finds one
 * symbol in a greyscale image with libzbar, and turns ARGB pixels grey. Shared by
 * stubs/voiceyedecode and stubs/vebarcode.
 */
#ifndef ZBAR_SCAN_H
#define ZBAR_SCAN_H

#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <zbar.h>

/* Symbologies to look for. */
enum { SCAN_QR_BINARY, SCAN_QR_TEXT, SCAN_ONE_DIM };

/*
 * Scans a w x h greyscale image. Returns the symbol's data (malloc'd, NUL added, the
 * caller frees it) and its length in *len, or NULL where nothing is found. rect, if
 * not NULL, receives x, y, w, h of the symbol.
 */
static unsigned char *zbar_scan_grey(const unsigned char *grey, int w, int h, int kind, int *len, int rect[4])
{
	zbar_image_scanner_t *scanner = zbar_image_scanner_create();
	zbar_image_scanner_set_config(scanner, 0, ZBAR_CFG_ENABLE, kind == SCAN_ONE_DIM);
	zbar_image_scanner_set_config(scanner, ZBAR_QRCODE, ZBAR_CFG_ENABLE, kind != SCAN_ONE_DIM);
	zbar_image_scanner_set_config(scanner, ZBAR_SQCODE, ZBAR_CFG_ENABLE, 0);
	if (kind == SCAN_QR_BINARY)
		zbar_image_scanner_set_config(scanner, ZBAR_QRCODE, ZBAR_CFG_BINARY, 1);

	zbar_image_t *image = zbar_image_create();
	zbar_image_set_format(image, zbar_fourcc('Y', '8', '0', '0'));
	zbar_image_set_size(image, w, h);
	zbar_image_set_data(image, grey, (unsigned long)w * h, NULL);

	unsigned char *result = NULL;
	if (zbar_scan_image(scanner, image) > 0) {
		const zbar_symbol_t *symbol = zbar_image_first_symbol(image);
		*len = zbar_symbol_get_data_length(symbol);
		result = malloc(*len + 1);
		memcpy(result, zbar_symbol_get_data(symbol), *len);
		result[*len] = 0;
		if (rect) {
			int minX = w, minY = h, maxX = 0, maxY = 0;
			for (unsigned i = 0; i < zbar_symbol_get_loc_size(symbol); i++) {
				int x = zbar_symbol_get_loc_x(symbol, i), y = zbar_symbol_get_loc_y(symbol, i);
				if (x < minX) minX = x;
				if (y < minY) minY = y;
				if (x > maxX) maxX = x;
				if (y > maxY) maxY = y;
			}
			rect[0] = minX; rect[1] = minY; rect[2] = maxX - minX; rect[3] = maxY - minY;
		}
	}
	zbar_image_destroy(image);
	zbar_image_scanner_destroy(scanner);
	return result;
}

/* Grey levels (malloc'd, the caller frees them) of n ARGB pixels, as Bitmap.getPixels gives them. */
static unsigned char *argb_to_grey(const int32_t *argb, int n)
{
	unsigned char *grey = malloc(n);
	for (int i = 0; i < n; i++) {
		int r = (argb[i] >> 16) & 0xFF, g = (argb[i] >> 8) & 0xFF, b = argb[i] & 0xFF;
		grey[i] = (unsigned char)((r * 299 + g * 587 + b * 114) / 1000);
	}
	return grey;
}

#endif
