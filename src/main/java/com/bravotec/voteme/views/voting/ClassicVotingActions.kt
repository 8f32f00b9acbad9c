/*
 * Draws the footer row of the discard-votes confirmation. It shows an outlined cancel button at
 * the start and a confirm button pushed to the far end. The dialog flag, view model, coroutine
 * scope and snackbar host are held only so they can be handed to the click actions. Both labels
 * are read from the context on each composition.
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
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.bravotec.voteme.R
import com.bravotec.voteme.model.VotingClassicViewModel
import kotlinx.coroutines.CoroutineScope

internal class ClassicVotingActions(
    private val discardDialog: MutableState<Boolean>,
    private val context: Context,
    private val votingViewModel: VotingClassicViewModel,
    private val coroutineScope: CoroutineScope,
    private val snackbarHostState: SnackbarHostState
) {
    @Composable
    operator fun invoke() {
        Row(
            modifier = Modifier.padding(24.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            OutlinedButton(
                onClick = remember(discardDialog) {
                    HideDiscardDialog(
                        discardDialog
                    )
                },
            ) {
                Text(text = context.getString(R.string.ballot_cancel))
            }

            // Weight 1f takes all leftover row width, which pushes the confirm button to the far
            // end.
            Spacer(modifier = Modifier.weight(1f))

            // Unlike the remembered cancel callback, each click builds a new DiscardVotesAction
            // and invokes it at once.
            Button(
                onClick = {
                    DiscardVotesAction(
                        discardDialog,
                        votingViewModel,
                        coroutineScope,
                        snackbarHostState
                    )()
                }
            ) {
                Text(text = context.getString(R.string.ballot_confirm))
            }
        }
    }
}
