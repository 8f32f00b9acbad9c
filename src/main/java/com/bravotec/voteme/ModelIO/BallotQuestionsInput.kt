/*
 * Carries the ballot and member identifiers with an activation key, which Gson writes under
 * capitalized JSON names.
 */
package com.bravotec.voteme.ModelIO

import com.google.gson.annotations.SerializedName

data class BallotQuestionsInput(

    @SerializedName("BallotId")
    val ballotId: String,

    @SerializedName("MemberId")
    val memberId: String,

    @SerializedName("ActivationKey")
    val activationKey: String

):JSONConvertable
