/*
 * Single-field JSON result whose phone number arrives under key phoneNumber.
 */
package com.bravotec.voteme.ModelIO

import com.google.gson.annotations.SerializedName

data class DeviceRegistrationOutput(@SerializedName("phoneNumber") val phoneNumber:String) : JSONConvertable {
}
