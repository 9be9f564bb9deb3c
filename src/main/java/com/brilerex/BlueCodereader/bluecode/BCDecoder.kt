/*
 * Parses a byte array into a BCData record and returns it inside a Result with a ResultCode.
 * parseBlueCode reads a header (start byte, a count byte, then that many data-tag bytes). It then
 * walks tag, size and payload blocks in order, filling the text, photo bytes and face template.
 * The helpers turn two unsigned bytes into an Int and log bytes as hex in 512-character chunks.
 */
package com.brilerex.BlueCodereader.bluecode

import android.graphics.BitmapFactory
import android.util.Log

@ExperimentalUnsignedTypes
class BCDecoder {

    companion object {
        private val TAG = BCDecoder::class.qualifiedName
        private val TAG_START: UByte = 0x60u
        private val TAG_TESTO: UByte = 0x61u
        private val TAG_UNICODE: UByte = 0x62u
        private val TAG_FOTO: UByte = 0x75u
        private val TAG_FACE: UByte = 0x76u
    }

    fun parseBlueCode(data: ByteArray): Result {
        val tags = mutableListOf<UByte>()
        if(data.isEmpty() || data[0].toUByte() != TAG_START) {
            return Result(ResultCode.WRONG_STARTTAG, null)
        }
        if(data.size < 2) {
            return Result(ResultCode.NO_DATATAG, null)
        }
        // Header: start tag, number of data tags, then the data tags themselves
        var offset = 2
        // data[1] counts the header tag bytes; e.g. data[1]=2 gives dataStart 4, so bytes 2 and 3
        // are tags and blocks begin at offset 4.
        val dataStart = offset + data[1].toUByte().toInt()
        if(dataStart > data.size) {
            return Result(ResultCode.WRONG_DATATAG, null)
        }
        while (offset < dataStart) {
            val dataTag = data[offset++].toUByte()
            // Duplicate tags pass this check; only bytes outside the four known tags abort.
            if(! setOf(TAG_FOTO, TAG_TESTO, TAG_FACE, TAG_UNICODE).contains(dataTag)) {
                return Result(ResultCode.WRONG_DATATAG, null)
            }
            tags.add(dataTag)
        }

        val result = BCData()

        // If the unicode tag appears anywhere in the header, text is decoded as UTF-16BE, and one
        // fewer block is read.
        val isUnicode: Boolean = tags.contains(TAG_UNICODE)

        // The unicode tag only marks the text encoding and has no data block
        val lastElem = if(isUnicode) tags.size - 1 else tags.size

        // Each data block: tag byte, 2-byte big-endian size, payload
        var i = 0
        while (i < lastElem) {
            if (offset + 3 > data.size) {
                return Result(ResultCode.NO_DATATAG, null)
            }
            val tag = data[offset].toUByte()
            // Big-endian: bytes 0x01 0x2C give 256 + 44 = 300.
            val size = data.copyOfRange(offset + 1, offset + 3).asUByteArray().get2BytesInt()
            Log.d(TAG, "Size of the BC tag ${size}")
            // The payload must fit in the bytes left after this block's 3-byte header.
            if (size > data.size - offset - 3) {
                return Result(ResultCode.WRONG_DATATAG, null)
            }
            when(tag) {
                TAG_TESTO -> {
                    if (isUnicode) {
                        result.testo = String(data, offset + 3, size, Charsets.UTF_16BE)
                    } else {
                        result.testo = String(data, offset + 3, size, Charsets.UTF_8)
                    }
                }
                TAG_FOTO -> {
                    // The decoded bitmap is used only as a check: null yields BAD_IMAGE_DATA, and
                    // the raw bytes are stored.
                    BitmapFactory.decodeByteArray(
                        data,
                        offset + 3,
                        size
                    ) ?: return Result(ResultCode.BAD_IMAGE_DATA, null)
                    result.foto = data.copyOfRange(offset + 3, offset + 3 + size)
                }
                TAG_FACE -> {
                    result.fTemplate = data.copyOfRange(offset + 3, offset + 3 + size)
                    Log.d("Face Template", "${result.fTemplate!!.size} bytes")
                }
                else -> {
                    // Block tags are read from the data itself and not matched against the header
                    // list.
                    return Result(ResultCode.UNKNOWN_DATATAG, null)
                }
            }
            offset += (size + 3)
            i++
        }
        return Result(ResultCode.SUCCESS, result)
    }
    /**
     * Reads only the first two elements, so the receiver needs at least two.
     */
    fun UByteArray.get2BytesInt(): Int{
        var result: Int  = this[0].toInt() shl 8
        result += this[1].toInt()
        return result
    }
    val UByteArray.asHexUpper: String
        get() = this.joinToString("") { it.toString(16).padStart(2, '0').uppercase() }
    fun logBlueCode(ba: UByteArray) {
        val str: String = ba.asHexUpper
        val chunk = 512
        // 512 hex characters per log line cover 256 bytes.
        for ( i in 0 until str.length step chunk) {
            Log.d(TAG, str.substring(i, minOf(str.length, i + chunk)))
        }
    }
}
/**
 * Gives lowercase, two-digit hex per byte, e.g. byte -1 becomes "ff".
 */
@ExperimentalUnsignedTypes
fun ByteArray.toHexString() = joinToString("") { it.toUByte().toString(16).padStart(2, '0') }
