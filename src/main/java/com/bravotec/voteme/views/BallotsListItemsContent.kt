/*
 * Looks up one ballot by position and draws it as a BallotItemView, so a list can call this once
 * per index.
 */
package com.bravotec.voteme.views

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.bravotec.voteme.ModelIO.BallotInfoOutput

// Ballots list: one ballot item
@Composable
fun BallotsListItemsContent (
    items: List<BallotInfoOutput>,
    index: Int,
    onEnterTheBallot: (BallotInfoOutput) -> Unit,
) {
            // index must be a valid index into items.
            val output = items[index]
                // Top 16dp and bottom 4dp padding space items apart, and the callback is passed on
                // untouched.
                BallotItemView(
                    ballot = output,
                    modifier = Modifier.padding(top = 16.dp, bottom = 4.dp),
                    onEnterTheBallot = onEnterTheBallot,
                )
}
