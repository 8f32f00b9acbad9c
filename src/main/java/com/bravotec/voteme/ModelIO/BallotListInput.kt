package com.bravotec.voteme.ModelIO

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * Ballot list input.
 */
data class BallotListInput (
    @SerializedName("BallotIds")
    val ballotIds: ArrayList<String>
) : JSONConvertable
