/*
 * Device activation request holding the phone number, name and code, which Gson writes under
 * capitalized JSON names.
 */
package com.bravotec.voteme.ModelIO

import com.google.gson.annotations.SerializedName

data class DeviceActivationInput(

    @SerializedName("PhoneNumber")
    val phoneNumber: String,

    @SerializedName("FirstName")
    val firstName: String,

    @SerializedName("LastName")
    val lastName: String,

    @SerializedName("Code")
    val code: String
) : JSONConvertable
