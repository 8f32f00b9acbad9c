package com.bravotec.voteme.views.voting

import com.bravotec.voteme.ModelIO.BallotMembersOutput
import kotlin.jvm.internal.Ref

internal class OpenVotingToggle(private val isChecked: Ref.BooleanRef) :
    (BallotMembersOutput) -> Unit {
    /**
     * The member is ignored. Each call flips the shared flag, so two calls restore it.
     */
    override fun invoke(member: BallotMembersOutput) {
        isChecked.element = !isChecked.element
    }
}
