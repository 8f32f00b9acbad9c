/*
 * Submits votes through the view model and passes it two callbacks. The first is MarkSubmitted,
 * built over the submitted dialog state. The second is a handler that shows any failure as a short
 * snackbar.
 */
package com.bravotec.voteme.views.voting

import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.MutableState

import com.bravotec.voteme.model.VotingClassicViewModel

import kotlinx.coroutines.CoroutineScope

internal class SubmitVotesAction(
    private val votingViewModel: VotingClassicViewModel,
    private val submittedDialog: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val snackbarHostState: SnackbarHostState
) : () -> Unit {
    override fun invoke() {
        // A new error handler is built on every call, bound to the scope and snackbar state held
        // here.
        votingViewModel.submitVotes(
            MarkSubmitted(submittedDialog),
            SubmitErrorHandler(
                scope,
                snackbarHostState
            )
        )
    }
}
