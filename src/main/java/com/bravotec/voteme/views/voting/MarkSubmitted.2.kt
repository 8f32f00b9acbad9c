package com.bravotec.voteme.views.voting

import androidx.compose.runtime.MutableState
import com.bravotec.voteme.ModelIO.VotesCastOutput

class MarkSubmitted (
  private val submittedDialog: MutableState<Boolean>
) : (VotesCastOutput) -> Unit {
  /**
   * The cast result is ignored; any VotesCastOutput just sets the dialog flag to true.
   */
  override operator fun invoke(it: VotesCastOutput) { submittedDialog.value = true }
}
