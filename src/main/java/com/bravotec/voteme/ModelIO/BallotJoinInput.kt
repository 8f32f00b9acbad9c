/*
 * Holds the fields for a join-ballot request, which Gson writes under capitalized keys, plus a
 * helper that turns a Bitmap into a JPEG data URI string.
 */
package com.bravotec.voteme.ModelIO

import android.graphics.Bitmap
import android.util.Base64
import com.google.gson.annotations.SerializedName
import java.io.ByteArrayOutputStream

data class BallotJoinInput (
    @SerializedName("BallotId")
    val ballotId: String,

    @SerializedName("PhoneNumber")
    val phoneNumber: String,

    @SerializedName("ActivationKey")
    val activationKey: String,

    @SerializedName("Photo")
    val photo: String
) : JSONConvertable

/**
 * Encodes Bitmap as a JPEG data URI in base64
 */
fun imageToBase64(image: Bitmap): String {
    val baos: ByteArrayOutputStream = ByteArrayOutputStream()
    // Quality is 90 of 100, and Base64.DEFAULT wraps the encoded text with line breaks.
    image.compress(Bitmap.CompressFormat.JPEG, 90, baos)
    return "data:image/jpeg;base64," + Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)
}
