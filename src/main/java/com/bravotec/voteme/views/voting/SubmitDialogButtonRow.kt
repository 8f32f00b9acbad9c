/*
 * Composable row holding a single OK button that sets the shared submitted-dialog flag to false
 * when pressed, the same effect as CloseSubmittedDialog.
 */
package com.bravotec.voteme.views.voting

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.bravotec.voteme.R

@Composable
fun SubmitDialogButtonRow(
    submitedDialog: MutableState<Boolean>,
    context: Context
) {
    // The 24dp padding applies on all four sides of the row.
    Row(
        modifier = Modifier.padding(24.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The weighted spacer takes all free width, so even with Start arrangement the button is
        // pushed to the row's end.
        Spacer(Modifier.weight(1f))
        Button(
            onClick = { submitedDialog.value = false },
            content = {
                Text(context.getString(R.string.alert_button_ok))
            }
        )
    }
}
