/*
 * Response payload with a ballot id and its validVotes count; it is a plain class, not a data
 * class.
 */
package com.bravotec.voteme.ModelIO

import com.google.gson.annotations.SerializedName

class VotesCastOutput(
        @SerializedName("ballotId")
        var ballotId: String,
        @SerializedName("validVotes")
        var validVotes: Int): JSONConvertable
