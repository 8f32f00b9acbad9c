/*
 * Shows the no-ballots message from string resources when the given list is empty.
 */
package com.bravotec.voteme.views

import android.content.Context
import androidx.compose.runtime.Composable
import com.bravotec.voteme.ModelIO.BallotInfoOutput
import com.bravotec.voteme.R

// Ballots list: empty messages
@Composable
internal fun BallotsListItemsEmptyMessage (
    ballots: List<BallotInfoOutput>,
    context: Context
) {
            // A list with any ballots in it emits nothing at all.
            if (ballots.size == 0) DisplayEmptyBallotsMessage(
                context.getString(R.string.ballots_fragment_noballots)
            )
}
