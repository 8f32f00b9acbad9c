/*
 * Caches a single BallotInfoOutput. Each save replaces it, and a lookup with a null or
 * non-matching id returns null.
 */
package com.bravotec.voteme.utils

import com.bravotec.voteme.ModelIO.BallotInfoOutput

object DataBallotProvider {

    private var ballot : BallotInfoOutput? = null

    fun getBallotById(id: String?): BallotInfoOutput? {
        return if (id != null && id == ballot?.ballotId) {
            ballot
        } else {
            null
        }
    }

    fun saveBallot(ballotInfo: BallotInfoOutput) {
        ballot = ballotInfo
    }
}
