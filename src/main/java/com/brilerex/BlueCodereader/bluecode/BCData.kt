/*
 * Mutable, Java-serializable holder whose four fields are each nullable and default to null.
 */
package com.brilerex.BlueCodereader.bluecode

import java.io.Serializable

data class BCData (
    var testo: String? = null,
    var foto: ByteArray? = null,
    var html: String? = null,
    var fTemplate: ByteArray? = null
) : Serializable
