/*
 * Keeps one BallotJoinOutput in memory. A lookup returns it only when the given id is non-null and
 * equals its ballotId; otherwise the lookup returns null.
 */
package com.bravotec.voteme.utils

import com.bravotec.voteme.ModelIO.BallotJoinOutput

object DataBallotJoinProvider {

    private var ballot : BallotJoinOutput? = null

    fun getBallotById(id: String?): BallotJoinOutput? {
        return if (id != null && id == ballot?.ballotId) {
            ballot
        } else {
            null
        }
    }

    fun saveBallot(ballotInfo: BallotJoinOutput) {
        ballot = ballotInfo
    }
}
