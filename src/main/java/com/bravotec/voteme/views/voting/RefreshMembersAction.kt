/*
 * No-argument callback that forwards to RefreshMembers on the held ballot view model.
 */
package com.bravotec.voteme.views.voting

import com.bravotec.voteme.model.BallotOpenVotingViewModel

internal class RefreshMembersAction(
    private val membersViewModel: BallotOpenVotingViewModel
) : () -> Unit {

    override fun invoke() {
        membersViewModel.RefreshMembers()
    }
}
