/*
 * Pairs a ResultCode with optional BCData; the data may be null for any code.
 */
package com.brilerex.BlueCodereader.bluecode

data class Result(
    val code: ResultCode,
    val data: BCData?
)
