/*
 * Lays out a padded row whose only visible child is an OK button, which a weighted spacer pushes
 * to the end. A click sets the shared dialog state to false.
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
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class ConfirmButtonRow (
  private val submittedDialog: MutableState<Boolean>,
  private val context: Context
) : @Composable () -> Unit {
   @Composable override operator  fun invoke() = Row(
    modifier = Modifier.padding(24.dp),
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.Top
  ) {
    // Row is in RowScope and has a weight() modifier available
    Spacer(Modifier.weight(1f))
    // Keying remember on submittedDialog keeps one handler across recompositions and builds a new
    // one only when a different state object is passed.
    Button(
      onClick = remember(submittedDialog) { CloseSubmittedDialogOnClick(submittedDialog = submittedDialog) },
      content = ConfirmButtonLabel(context = context)
    )
  }
}
