package com.bravotec.voteme.ModelIO

import com.google.gson.annotations.SerializedName

/**
 * Keys are lower camel case. The lists are var only so the init block can reassign them.
 */
data class BallotQuestionsOutput(

    @SerializedName("ballotId")
    val ballotId: String,

    @SerializedName("isPublicVote")
    val isPublicVote: Boolean,

    @SerializedName("attachments")
    var attachments : ArrayList<String>,

    @SerializedName("questions")
    var questions : ArrayList<Question>

): JSONConvertable {

    // The lists start out as copies of the ones passed in
    init {
        attachments = ArrayList(attachments)
        questions = ArrayList(questions)
    }
}
