/*
 * Coroutine body that maps a ballot's voting type to its results route and hands that route to
 * onNavigate. Each branch compares output.votingType with the votingType value of one
 * BallotVoteType and appends the ballot id.
 */
package com.bravotec.voteme.views

import com.bravotec.voteme.ModelIO.BallotInfoOutput
import com.bravotec.voteme.ModelIO.BallotVoteType
import kotlinx.coroutines.CoroutineScope

class ResultsNavigationCoroutine(
    private val output: BallotInfoOutput,
    private val onNavigate: (String) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Branches are tried top to bottom and the first match wins. A voting type that matches
        // none of the four makes no onNavigate call. For example, an open-vote ballot with id 7
        // yields results/openvoting/7.
        when {
            output.votingType == BallotVoteType.SingleVote.votingType -> {
                onNavigate("results/singleoption/${output.ballotId}")
            }
            output.votingType == BallotVoteType.MultipleVote.votingType -> {
                onNavigate("results/multipleoptions/${output.ballotId}")
            }
            output.votingType == BallotVoteType.RankChoice.votingType -> {
                onNavigate("results/rankchoice/${output.ballotId}")
            }
            output.votingType == BallotVoteType.OpenVote.votingType -> {
                onNavigate("results/openvoting/${output.ballotId}")
            }
        }
    }

}
