/*
 * Models a ballot summary read from JSON, picks a banner file name for the screen density, and
 * parses a JSON array into a list of summaries.
 */
package com.bravotec.voteme.ModelIO

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import java.util.Date

data class BallotInfoOutput(
    @SerializedName("ballotId")
    val ballotId: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("createdAt")
    val createdAt: Date,
    @SerializedName("closingTimeAt")
    val closingTimeAt: Date,
    @SerializedName("status")
    val status: Int,
    @SerializedName("color")
    val color: String,
    @SerializedName("banner")
    val banner: String?,
    @SerializedName("votingType")
    val votingType: Int,
    @SerializedName("verifiedMember")
    val verifiedMember: Boolean
) : JSONConvertable {

    fun getBannnerForResolution(density: Float) : String? {
        return when {
            density >= 3 -> banner?.replace(".jpg","@3x.jpg")
            density >= 2 -> banner?.replace(".jpg","@2x.jpg")
            else -> banner
        }
    }

    companion object {
        /**
         * The TypeToken keeps the element type, so Gson builds BallotInfoOutput items rather than
         * untyped maps.
         */
        fun fromJsonList(json: String): ArrayList<BallotInfoOutput> {
            val arrayType = object : TypeToken<java.util.ArrayList<BallotInfoOutput>>() {}.type
            return Gson().fromJson(json,arrayType)
        }
    }

}
