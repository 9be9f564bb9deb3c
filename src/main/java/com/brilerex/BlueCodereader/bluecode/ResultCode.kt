/*
 * Outcome codes, each with an integer value: zero for SUCCESS, a distinct negative number for each
 * failure.
 */
package com.brilerex.BlueCodereader.bluecode

enum class ResultCode(val code: Int) {
    SUCCESS(0),
    WRONG_STARTTAG(-1),
    WRONG_DATATAG(-2),
    NO_DATATAG(-3),
    UNKNOWN_DATATAG(-4),
    BAD_TEXT_ENCODING(-10),
    BAD_IMAGE_DATA(-20)
}
