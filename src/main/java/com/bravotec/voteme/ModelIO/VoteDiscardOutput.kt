/*
 * Response payload carrying a ballot id and member id, read from lowercase-first JSON keys.
 */
package com.bravotec.voteme.ModelIO

import com.google.gson.annotations.SerializedName

data class VoteDiscardOutput(
        @SerializedName("ballotId")
        val ballotId: String,
        @SerializedName("memberId")
        val memberId: String): JSONConvertable
