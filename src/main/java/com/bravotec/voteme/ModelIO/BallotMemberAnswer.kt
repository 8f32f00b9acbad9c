/*
 * Holds a ballot member record decoded by Gson, plus a method that picks a thumbnail URL variant
 * for the screen density.
 */
package com.bravotec.voteme.ModelIO

import com.google.gson.annotations.SerializedName
import java.util.Date

data class BallotMemberAnswer (
    @SerializedName("memberId")
    val memberId: String,

    @SerializedName("registered")
    val registered: Date,

    @SerializedName("firstName")
    val firstName: String,

    @SerializedName("lastName")
    val lastName: String,

    @SerializedName("photoUrl")
    val photoUrl: String,

    @SerializedName("thumnailUrl")
    val thumnailUrl: String,

    @SerializedName("verified")
    val verified: Boolean
) : JSONConvertable {
    fun getThumnailForResolution(density: Float) : String {
        var thumnail = thumnailUrl
        if (density >= 3.0)
            thumnail = thumnailUrl.replace(".jpg", "@3x.jpg")
        else if (density >= 2.0)
            thumnail = thumnailUrl.replace(".jpg", "@2x.jpg")
        return thumnail
    }
}
