/*
 * Triggers a members reload on the given view model through RefreshMembers.
 */
package com.bravotec.voteme.views.voting

import com.bravotec.voteme.model.BallotOpenVotingViewModel

fun OpenVotingScreenRefreshMembersAction(membersViewModel: BallotOpenVotingViewModel) {
    membersViewModel.RefreshMembers()
}
