/*
 * Renders the cancel and confirm buttons of a discard-votes dialog whose visibility is held in the
 * shared discardDialog state. Cancel only sets that state to false. Confirm sets it to false and
 * then asks votingViewModel to discard votes, showing any error it hands back in a short snackbar.
 */
package com.bravotec.voteme.views.voting

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.OutlinedButton
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.bravotec.voteme.R
import com.bravotec.voteme.model.VotingOpenViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun DiscardVotesButtons(
    discardDialog: MutableState<Boolean>,
    context: Context,
    votingViewModel: VotingOpenViewModel,
    coroutineScope: CoroutineScope,
    snackbarHostState: SnackbarHostState
) {
    Row(
        modifier = Modifier.padding(24.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        OutlinedButton(
            // Dismisses the dialog without discarding anything
            onClick = remember(discardDialog) { { discardDialog.value = false } },
            content = { Text(context.getString(R.string.alert_button_cancel)) }
        )

        // The weighted spacer takes all free width in the Row, so cancel sits at the start and
        // confirm at the end.
        Spacer(modifier = Modifier.weight(1f))

        // The dialog is closed before discardVotes is called, so it disappears whatever the
        // outcome.
        Button(onClick = {
            discardDialog.value = false
            votingViewModel
                .discardVotes { error ->
                    coroutineScope.launch {
                        // showSnackbar suspends, so it runs in a coroutine launched on the
                        // caller's scope instead of directly inside the callback.
                        snackbarHostState.showSnackbar(
                            "Error: ${error.localizedMessage}",
                            duration = SnackbarDuration.Short
                        )
                    }
                }
        }) {
            Text(context.getString(R.string.alert_button_confirm))
        }
    }
}
