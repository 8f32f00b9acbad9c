/*
 * Holds a ballot id and a member id under the capitalized JSON keys BallotId and MemberId.
 */
package com.bravotec.voteme.ModelIO

import com.google.gson.annotations.SerializedName

data class StorePricesInput(
    @SerializedName("BallotId") val ballotId: String,
    @SerializedName("MemberId") val memberId: String)
            : JSONConvertable
