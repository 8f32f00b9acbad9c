/*
 * Draws ButtonsHeader with the same padding and callbacks as BallotsListItemsHeader, so both
 * headers look the same.
 */
package com.bravotec.voteme.views

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Empty ballots list: header buttons
@Composable
internal fun DisplayEmptyBallotListHeader(
    onCreateBallot: () -> Unit,
    onAddBallot: () -> Unit,
) {
        // Top 16dp and bottom 4dp padding match the other header, so change both together to keep
        // them alike.
        ButtonsHeader(
            modifier = Modifier.padding(top = 16.dp, bottom = 4.dp),
            onCreateBallot = onCreateBallot,
            onAddBallot = onAddBallot,
        )
}
