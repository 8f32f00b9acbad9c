/*
 * Lays out a padded row with an outlined cancel button at the start and a filled confirm button
 * pushed to the far end. Both actions receive the same discardDialog state, and the confirm action
 * also gets the view model, coroutine scope and snackbar host.
 */
package com.bravotec.voteme.views.voting

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.OutlinedButton
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.bravotec.voteme.model.VotingRankChoiceViewModel
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun RankChoiceActions(
    discardDialog: MutableState<Boolean>,
    context: Context,
    votingViewModel: VotingRankChoiceViewModel,
    coroutineScope: CoroutineScope,
    snackbarHostState: SnackbarHostState
) {
    Row(
        modifier = Modifier.padding(24.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Keyed on discardDialog, so the handler survives recompositions and is rebuilt only when
        // a different state object is passed.
        val cancelAction = remember(discardDialog) { CancelDiscardDialog(discardDialog) }
        OutlinedButton(onClick = cancelAction) {
            CancelButtonText(context)
        }
        // Weight 1 takes all leftover row width, pushing the confirm button to the end.
        Spacer(modifier = Modifier.weight(1f))
        // Unlike cancel, this action is built on each click and invoked at once.
        Button(onClick = {
            RankChoiceDiscardVotesAction(discardDialog, votingViewModel, coroutineScope, snackbarHostState)()
        }) {
            ConfirmButtonText(context)
        }
    }
}
