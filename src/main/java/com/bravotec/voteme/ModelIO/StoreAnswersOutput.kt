/*
 * Carries a ballot's answer data, with Gson reading each property from the JSON key in its
 * @SerializedName: voting type and flags, attachment strings, questions, an integer per string key
 * in answers, registered, voted and restricted-list counts, and BallotMemberAnswer lists grouped
 * under string keys.
 */
package com.bravotec.voteme.ModelIO

import com.google.gson.annotations.SerializedName

data class StoreAnswersOutput(
    @SerializedName("ballotId") val ballotId: String,
    @SerializedName("votingType") val votingType: Int,
    @SerializedName("isPublicVote") val isPublicVote: Boolean,
    @SerializedName("hasRestrictedList") val hasRestrictedList: Boolean,
    @SerializedName("attachments") val attachments: ArrayList<String>,
    @SerializedName("questions") val questions: ArrayList<Question>,
    @SerializedName("answers") val answers: HashMap<String, Int>,
    @SerializedName("registeredCount") val registeredCount: Int,
    @SerializedName("votedCount") val votedCount: Int,
    @SerializedName("peopleInRestrictedList") val peopleInRestrictedList: Int,
    @SerializedName("answersList") val answersList: HashMap<String, ArrayList<BallotMemberAnswer>>
) : JSONConvertable
