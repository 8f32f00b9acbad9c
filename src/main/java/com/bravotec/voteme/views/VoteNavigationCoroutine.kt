/*
 * Coroutine body, launched after a ballot join, that maps the ballot's voting type to a vote
 * screen route and passes it to onNavigate. Each route is vote/, then a segment for the type, then
 * the ballot id.
 */
package com.bravotec.voteme.views

import com.bravotec.voteme.ModelIO.BallotInfoOutput
import com.bravotec.voteme.ModelIO.BallotVoteType
import kotlinx.coroutines.CoroutineScope

class VoteNavigationCoroutine(
    private val output: BallotInfoOutput,
    private val onNavigate: (String) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Checked top to bottom. If votingType matches none of the four types, nothing is
        // navigated. For example, a rank-choice ballot with id 12 goes to vote/rankchoice/12.
        when {
            output.votingType == BallotVoteType.SingleVote.votingType -> {
                onNavigate("vote/singleoption/${output.ballotId}")
            }
            output.votingType == BallotVoteType.MultipleVote.votingType -> {
                onNavigate("vote/multipleoptions/${output.ballotId}")
            }
            output.votingType == BallotVoteType.RankChoice.votingType -> {
                onNavigate("vote/rankchoice/${output.ballotId}")
            }
            output.votingType == BallotVoteType.OpenVote.votingType -> {
                onNavigate("vote/openvoting/${output.ballotId}")
            }
        }
    }

}
