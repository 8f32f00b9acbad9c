/*
 * Activation result read from JSON with lowercase names, holding the phone number, activation key
 * and member id.
 */
package com.bravotec.voteme.ModelIO

import com.google.gson.annotations.SerializedName

data class DeviceActivationOutput(

    @SerializedName("phoneNumber")
    val phoneNumber: String,

    @SerializedName("activationKey")
    val activationKey: String,

    @SerializedName("memberId")
    val memberId: String
) : JSONConvertable
