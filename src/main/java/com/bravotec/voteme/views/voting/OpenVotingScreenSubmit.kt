/*
 * Submits the votes through the view model and passes it two callbacks. On success, the valid vote
 * count is stored in the shared IntRef and the submitted-dialog flag is raised. On failure, a
 * short snackbar shows the error's localized message.
 */
package com.bravotec.voteme.views.voting

import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.MutableState
import com.bravotec.voteme.model.VotingOpenViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun OpenVotingScreenSubmit(
    votingViewModel: VotingOpenViewModel,
    lastSubmitedVotes: Ref.IntRef,
    submitedDialog: MutableState<Boolean>,
    coroutineScope: CoroutineScope,
    snackbarHostState: SnackbarHostState) {
    votingViewModel.submitVotes(
        {
            // The count is written before the flag because the IntRef cannot trigger
            // recomposition, but the flag can, and that recomposition reads this count.
            lastSubmitedVotes.element = it.validVotes
            // show information dialog
            submitedDialog.value = true
        },
        {
            // showSnackbar suspends, so it runs in a coroutine launched on the given scope.
            coroutineScope.launch {
                snackbarHostState.showSnackbar(
                    message = "Error: ${it.localizedMessage}",
                    duration = SnackbarDuration.Short
                )
            }
        })
}
