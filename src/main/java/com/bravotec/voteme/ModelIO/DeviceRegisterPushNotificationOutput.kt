/*
 * Read from JSON via String.toObject; its keys are camelCase, unlike the PascalCase input classes.
 */
package com.bravotec.voteme.ModelIO

import com.google.gson.annotations.SerializedName

data class DeviceRegisterPushNotificationOutput(@SerializedName("phoneNumber") val phoneNumber: String,
                                                @SerializedName("status") val status: Int) : JSONConvertable {
}
