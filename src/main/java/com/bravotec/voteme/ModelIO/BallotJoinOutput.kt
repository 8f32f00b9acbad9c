/*
 * Holds a joined member's record as read by Gson, whose keys must match the JSON exactly,
 * including the spelling thumnailUrl, with registered parsed into a Date.
 */
package com.bravotec.voteme.ModelIO

import com.google.gson.annotations.SerializedName
import java.util.Date

data class BallotJoinOutput (
    @SerializedName("ballotId")
    val ballotId: String,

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
    val thumnailUrl: String
) : JSONConvertable
