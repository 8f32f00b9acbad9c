/*
 * Builds a BallotOpenVotingViewModel from the ballot id, member id and activation key it holds, so
 * a ViewModelProvider can create a model that needs constructor arguments.
 */
package com.bravotec.voteme.model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class BallotOpenVotingViewModelFactory(
    val ballotId: String,
    val memberId: String,
    val activationKey: String
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The check also passes when a supertype such as ViewModel is requested; any other class
        // throws.
        if (modelClass.isAssignableFrom(BallotOpenVotingViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return BallotOpenVotingViewModel(ballotId = ballotId, memberId = memberId, activationKey = activationKey) as T
        }
        throw IllegalArgumentException("Unable to construct ballot open voting viewmodel")
    }
}
