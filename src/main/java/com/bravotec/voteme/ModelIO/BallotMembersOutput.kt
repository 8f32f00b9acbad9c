/*
 * Models one ballot member read from JSON through Gson. fromJsonList parses a whole array of
 * members, and getThumnailForResolution picks a thumbnail URL to suit the screen density.
 */
package com.bravotec.voteme.ModelIO

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import java.util.Date

data class BallotMembersOutput(

    @SerializedName("ballotId")
    val ballotId: String,
    @SerializedName("memberId")
    val memberId: String,
    @SerializedName("registered")
    val registered: Date,
    @SerializedName("firstName")
    val firstName: String,
    @SerializedName("lastName")
    val lastName: String,
    @SerializedName("photoUrl")
    val photoUrl: String,
    @SerializedName("thumnailUrl")
    val thumnailUrl: String,
    @SerializedName("verified")
    val verified: Boolean
) : JSONConvertable{

    companion object {
        fun fromJsonList(json: String): ArrayList<BallotMembersOutput>{
            try {
                val listType = object : TypeToken<ArrayList<BallotMembersOutput>>() {}.type
                return Gson().fromJson(json, listType)
            }
            catch (error:Exception){
                // Any exception while parsing returns an empty list instead of being passed on to
                // the caller.
                return ArrayList()
            }
        }
    }

    fun getThumnailForResolution(density:Float): String{
        if(density >= 3){
            return thumnailUrl.replace(".jpg", "@3x.jpg")
        }
        else if(density >= 2){
            return thumnailUrl.replace(".jpg", "@2x.jpg")
        }
        return thumnailUrl
    }
}
