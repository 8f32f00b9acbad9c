package com.bravotec.voteme.views.voting

import androidx.compose.runtime.MutableState

class CloseSubmittedDialog(
  private val submittedDialog: MutableState<Boolean>
) : () -> Unit {
   /**
    * Writing false to the shared state recomposes every reader of submittedDialog.
    */
   override operator fun invoke() { submittedDialog.value = false }
}
