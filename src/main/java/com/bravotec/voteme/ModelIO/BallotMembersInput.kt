/*
 * Names a ballot, a member and an activation key, which Gson serializes under capitalized keys.
 */
package com.bravotec.voteme.ModelIO

import com.google.gson.annotations.SerializedName

data class BallotMembersInput (
    @SerializedName("BallotId")
    val ballotId: String,

    @SerializedName("MemberId")
    val memberId: String,

    @SerializedName("ActivationKey")
    val activationKey: String,
) : JSONConvertable
