/*
 * Holds phone number, OS and language strings for JSON; the property lang is written under the key
 * Language.
 */
package com.bravotec.voteme.ModelIO

import com.google.gson.annotations.SerializedName

data class DeviceRegistrationInput(@SerializedName("PhoneNumber") val phoneNumber:String,
                                   @SerializedName("OS") val os: String,
                                   @SerializedName("Language") val lang: String) : JSONConvertable {
}
