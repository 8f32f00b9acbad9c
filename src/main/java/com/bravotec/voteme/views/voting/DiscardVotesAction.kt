/*
 * Confirms a vote discard. It first hides the discard dialog by clearing its shared flag, then
 * asks the view model to discard votes, passing a handler that turns any failure into a snackbar.
 */
package com.bravotec.voteme.views.voting

import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.MutableState

import com.bravotec.voteme.model.VotingClassicViewModel

import kotlinx.coroutines.CoroutineScope

internal class DiscardVotesAction(
    private val discardDialog: MutableState<Boolean>,
    private val votingViewModel: VotingClassicViewModel,
    private val scope: CoroutineScope,
    private val snackbarHostState: SnackbarHostState
) : () -> Unit {
    override fun invoke() {
        discardDialog.value = false
        votingViewModel.discardVotes(
            DiscardErrorHandler(scope, snackbarHostState)
        )
    }
}
