/*
 * A callable that submits the rank-choice votes when invoked and fits any () -> Unit slot. It
 * hands the view model a success step built from the submitted-dialog state, plus an error lambda
 * that shows a short snackbar.
 */
package com.bravotec.voteme.views.voting

import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.MutableState
import com.bravotec.voteme.model.VotingRankChoiceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RankChoiceSubmitVotesAction(
    private val votingViewModel: VotingRankChoiceViewModel,
    private val submitedDialog: MutableState<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val snackbarHostState: SnackbarHostState
) : () -> Unit {
    override fun invoke() {
        // MarkSubmitted is built from the dialog state before submission starts and is passed as
        // the success step; what it does with the flag is up to MarkSubmitted.
        votingViewModel.submitVotes(MarkSubmitted(submitedDialog), {
            // showSnackbar is a suspend function, so the error callback launches it in the given
            // scope. Only failures get a message here.
            coroutineScope.launch {
                snackbarHostState.showSnackbar(
                    message = "Error: ${it.localizedMessage}",
                    duration = SnackbarDuration.Short,
                )
            }
        })
    }
}
