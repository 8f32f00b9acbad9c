/*
 * Request payload for casting votes: it identifies the ballot and the voter with an activation
 * key, and lists the member ids being voted for.
 */
package com.bravotec.voteme.ModelIO

import com.google.gson.annotations.SerializedName

data class VotesCastInput(
        @SerializedName("BallotId")
        val ballotId: String,
        @SerializedName("MemberId")
        val memberId: String,
        @SerializedName("ActivationKey")
        val activationKey: String,
        @SerializedName("VoteForMemberIds")
        val voteForMemberIds: Array<String>): JSONConvertable
