/*
 * Asks the given view model to reload its members through RefreshMembers.
 */
package com.bravotec.voteme.views.voting

import com.bravotec.voteme.model.BallotOpenVotingViewModel

fun OpenVotingScreenRefreshMembers(membersViewModel: BallotOpenVotingViewModel) {
    membersViewModel.RefreshMembers()
}
