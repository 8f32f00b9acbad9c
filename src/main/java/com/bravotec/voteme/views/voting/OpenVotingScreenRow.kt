/*
 * Lays out a padded row with a single button at its right edge. Clicking the button sets the
 * submitted-dialog state to false, which closes the dialog that OpenVotingScreenSubmit opens after
 * a successful submit.
 */
package com.bravotec.voteme.views.voting

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun OpenVotingScreenRow(
    submitedDialog: MutableState<Boolean>,
    context: Context) {
    Row(modifier = Modifier.padding(24.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top) {
        // With weight 1 the spacer takes all the free width, so the button sits on the right even
        // though the arrangement is Start.
        Spacer(modifier = Modifier.weight(1f))
        Button(
            onClick = {
            submitedDialog.value = false
        },
            content =
            {
                AlertOkButtonContent(context)(this)
            })
    }
}
