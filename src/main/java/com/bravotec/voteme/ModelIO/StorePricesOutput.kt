/*
 * Holds a product identifier with an integer top value, and parses a JSON array into a list of
 * these.
 */
package com.bravotec.voteme.ModelIO

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type

data class StorePricesOutput(
    @SerializedName("productIdentifier") val productIdentifier: String,
    @SerializedName("top") val top: Int
) : JSONConvertable {
    companion object {
        fun fromJsonList(json: String): ArrayList<StorePricesOutput> {
            // The anonymous TypeToken subclass keeps the generic element type that erasure would
            // drop, so Gson builds StorePricesOutput elements instead of generic maps.
            val list: Type = object : TypeToken<ArrayList<StorePricesOutput>>() {}.type
            return Gson().fromJson(json, list)
        }
    }
}
