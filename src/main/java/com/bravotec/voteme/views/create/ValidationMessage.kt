/*
 * Shows at most one error caption under the ballot form, taken from the view model's validators,
 * or nothing when all of them are null.
 */
package com.bravotec.voteme.views.create

import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.bravotec.voteme.model.BallotCreateViewModel

/**
 * Why Save is refused: the message of the first validator that fails. The validators run in
 * this order and stop at the first failure, so the earlier ones hold no message.
 */
@Composable
fun ValidationMessage(ballotCreateViewModel: BallotCreateViewModel) {
    // Each validator's error is observed as Compose state, so the caption recomposes when any of
    // them changes; before a first value arrives, observeAsState yields null.
    val messages = with(ballotCreateViewModel) {
        listOf(titleValidator.error, descriptionValidator.error, runMinutesValidator.error,
            questionsValidator.error, reduceWinnersToValidator.error).map { it.observeAsState().value }
    }
    messages.firstOrNull { it != null }?.let {
        Text(it, Modifier.padding(4.dp, 0.dp, 4.dp, 16.dp), color = MaterialTheme.colors.error, style = MaterialTheme.typography.caption)
    }
}
