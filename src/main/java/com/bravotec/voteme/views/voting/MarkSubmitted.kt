/*
 * Callback that takes a votes-cast output, ignores it, and sets the shared submitted-dialog flag
 * to true.
 */
package com.bravotec.voteme.views.voting

import androidx.compose.runtime.MutableState
import com.bravotec.voteme.ModelIO.VotesCastOutput

class MarkSubmitted(private val submitedDialog: MutableState<Boolean>) : (VotesCastOutput) -> Unit {
    override fun invoke(output: VotesCastOutput) {
        submitedDialog.value = true
    }
}
