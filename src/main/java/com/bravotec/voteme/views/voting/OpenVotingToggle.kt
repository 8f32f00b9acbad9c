/*
 * Flips one shared boolean state on each member click and ignores which member was passed, so
 * every member toggles the same flag.
 */
package com.bravotec.voteme.views.voting

import androidx.compose.runtime.MutableState
import com.bravotec.voteme.ModelIO.BallotMembersOutput

internal class OpenVotingToggle(private val isChecked: MutableState<Boolean>) :
    (BallotMembersOutput) -> Unit {
    override fun invoke(member: BallotMembersOutput) {
        isChecked.value = !isChecked.value
    }
}
