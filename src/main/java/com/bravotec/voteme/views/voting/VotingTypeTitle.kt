/*
 * Composable that shows an h5 heading chosen by the ballot's vote type.
 */
package com.bravotec.voteme.views.voting

import android.content.Context
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.bravotec.voteme.ModelIO.BallotVoteType
import com.bravotec.voteme.R

@Composable
fun VotingTypeTitle(votingType: BallotVoteType, context: Context) {
    // Only SingleVote gets the single-option title; every other BallotVoteType value falls to the
    // else branch and shows the multiple-option title.
    if (votingType == BallotVoteType.SingleVote) {
        Text(
            context.getString(R.string.ballot_single_option_title),
            style = MaterialTheme.typography.h5
        )

    } else
        Text(
            context.getString(R.string.ballot_multiple_option_title),
            style = MaterialTheme.typography.h5
        )
}
