/*
 * Kinds of ballot voting, each carrying an integer code from 0 to 3.
 */
package com.bravotec.voteme.ModelIO

enum class BallotVoteType(val votingType:Int){

    OpenVote(0),
    SingleVote(1),
    MultipleVote(2),
    RankChoice(3)
}
