/*
 * Lets ViewModelProvider build a VotingClassicViewModel with the ballot id, vote type, member id
 * and activation key, which a no-argument constructor cannot receive.
 */
package com.bravotec.voteme.model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.bravotec.voteme.ModelIO.BallotVoteType

class VotingClassicViewModelFactory(val ballotId: String, val votingType: BallotVoteType, val memberId: String, val activationKey: String): ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Requesting any other class throws IllegalArgumentException.
        if (modelClass.isAssignableFrom(VotingClassicViewModel::class.java)) {
            return VotingClassicViewModel(ballotId, votingType, memberId, activationKey) as T
        }
        throw IllegalArgumentException("Unable to construct voting single option viewmodel")
    }
}
