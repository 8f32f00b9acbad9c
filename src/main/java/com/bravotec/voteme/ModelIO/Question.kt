/*
 * Question id and content strings, mapped to JSON keys id and content.
 */
package com.bravotec.voteme.ModelIO

import com.google.gson.annotations.SerializedName

data class Question(@SerializedName("id") val id:String,
                  @SerializedName("content") val content: String) : JSONConvertable {
}
