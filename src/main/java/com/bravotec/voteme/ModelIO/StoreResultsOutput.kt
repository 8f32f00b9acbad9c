/*
 * Holds one ballot result entry that Gson reads using the JSON keys set in the @SerializedName
 * annotations. The companion parses a whole JSON array into a list, and an instance method builds
 * a thumbnail URL for a given screen density.
 */
package com.bravotec.voteme.ModelIO

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import java.util.Date

data class StoreResultsOutput(
        @SerializedName("ballotId")
        val ballotId: String,
        @SerializedName("memberId")
        val memberId: String,
        @SerializedName("registered")
        val registered: Date,
        @SerializedName("firstName")
        val firstName: String,
        @SerializedName("lastName")
        var lastName: String,
        @SerializedName("photoUrl")
        var photoUrl: String,
        @SerializedName("thumnailUrl")
        var thumnailUrl: String,
        @SerializedName("position")
        var position: String): JSONConvertable {

        companion object {
                fun fromJsonList(json: String): ArrayList<StoreResultsOutput> {
                        // The anonymous TypeToken subclass keeps the generic
                        // ArrayList<StoreResultsOutput> type at runtime, so Gson builds instances
                        // of this class rather than untyped maps.
                        val listType = object : TypeToken<ArrayList<StoreResultsOutput>>() {}.type
                        return Gson().fromJson(json, listType)
                }
        }

        // Picks the @3x or @2x thumbnail variant for high-density screens
        fun getThumnailForResolution(density: Float):String{
                var url = thumnailUrl
                when{
                        density >=3.0 -> url =  thumnailUrl.replace(".jpg", "@3x.jpg")
                        density >=2.0 -> url =  thumnailUrl.replace(".jpg", "@2x.jpg")
                }
                return url
        }
}
