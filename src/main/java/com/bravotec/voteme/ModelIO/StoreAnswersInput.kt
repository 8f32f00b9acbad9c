/*
 * Bundles ballot id, member id and activation key strings, serialized with PascalCase JSON keys
 * via toJSON.
 */
package com.bravotec.voteme.ModelIO

import com.google.gson.annotations.SerializedName

data class StoreAnswersInput(@SerializedName("BallotId") val ballotId:String,
                             @SerializedName("MemberId") val memberId:String,
  @SerializedName("ActivationKey") val activationKey: String) : JSONConvertable {
}
