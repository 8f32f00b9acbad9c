/*
 * Holds four strings that Gson writes as JSON through JSONConvertable.toJSON.
 */
package com.bravotec.voteme.ModelIO

import com.google.gson.annotations.SerializedName

/**
 * SerializedName fixes the PascalCase JSON keys, so renaming properties keeps the wire format.
 */
data class DeviceRegisterPushNotificationInput(@SerializedName("PhoneNumber") val phoneNumber:String,
                                               @SerializedName("ActivationKey") val activationKey: String,
                                               @SerializedName("OS") val os: String,
                                               @SerializedName("DeviceToken") val deviceToken: String) : JSONConvertable {
}
