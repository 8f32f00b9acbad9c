/*
 * Bundles a ballot id, member id, activation key, product and transaction identifiers and an
 * encoded receipt string, each under the capitalized JSON key in its @SerializedName.
 */
package com.bravotec.voteme.ModelIO

import com.google.gson.annotations.SerializedName

data class StoreResultsInput(
    @SerializedName("BallotId") val ballotId: String,
    @SerializedName("MemberId") val memberId: String,
    @SerializedName("ActivationKey") val activationKey: String,
    @SerializedName("ProductIdentifier") val productIdentifier: String,
    @SerializedName("TransactionIdentifier") val transactionIdentifier: String,
    @SerializedName("ReceiptBaseEncoded") val receiptBaseEncoded: String)
            : JSONConvertable
