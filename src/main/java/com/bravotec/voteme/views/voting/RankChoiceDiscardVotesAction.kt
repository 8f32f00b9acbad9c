/*
 * A callable for the rank-choice voting screen that discards the current votes. Because it
 * implements () -> Unit, it can be passed wherever a plain click handler is expected. It closes
 * the discard dialog, asks the view model to discard, and shows a short error snackbar only if
 * that fails.
 */
package com.bravotec.voteme.views.voting

import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.MutableState
import com.bravotec.voteme.model.VotingRankChoiceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RankChoiceDiscardVotesAction(
    private val discardDialog: MutableState<Boolean>,
    private val votingViewModel: VotingRankChoiceViewModel,
    private val coroutineScope: CoroutineScope,
    private val snackbarHostState: SnackbarHostState
) : () -> Unit {
    override fun invoke() {
        // The dialog closes first, so it is already gone if discarding fails and the snackbar
        // appears.
        DismissDiscardDialog(discardDialog)()
        // The lambda receives the failure. If its localizedMessage is null, the string template
        // prints "Error: null".
        votingViewModel.discardVotes {
            // showSnackbar suspends, so it is launched in the scope. A successful discard shows
            // nothing.
            coroutineScope.launch {
                snackbarHostState.showSnackbar(
                    message = "Error: ${it.localizedMessage}",
                    duration = SnackbarDuration.Short,
                )
            }
        }
    }
}
