/*
 * Click handler that sets the shared submitted-dialog MutableState to false each time it runs.
 */
package com.bravotec.voteme.views.voting

import androidx.compose.runtime.MutableState

class CloseSubmittedDialogOnClick(
  private val submittedDialog: MutableState<Boolean>
) : () -> Unit {
   override operator fun invoke() { submittedDialog.value = false }
}
