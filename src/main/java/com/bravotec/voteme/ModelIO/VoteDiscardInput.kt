/*
 * Request payload for discarding a vote, serialized by Gson under the capitalized keys given in
 * the annotations.
 */
package com.bravotec.voteme.ModelIO

import com.google.gson.annotations.SerializedName

data class VoteDiscardInput(
        @SerializedName("BallotId")
        val ballotId: String,
        @SerializedName("MemberId")
        val memberId: String,
        @SerializedName("ActivationKey")
        val activationKey: String): JSONConvertable
