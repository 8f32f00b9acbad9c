/*
 * Builds a BallotClassicVotingViewModel with the ballot id, member id and activation key held
 * here, since the default factory cannot pass them; any other requested class throws
 * IllegalArgumentException.
 */
package com.bravotec.voteme.model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class  BallotClassicVotingViewModelFactory  (val ballotId: String, val memberId: String, val activationKey: String)
    : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T: ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(BallotClassicVotingViewModel::class.java)) {
            return BallotClassicVotingViewModel(ballotId, memberId, activationKey) as T
        }

        throw IllegalArgumentException("Unable to construct ballot classic voting viewmodel")
    }
}
