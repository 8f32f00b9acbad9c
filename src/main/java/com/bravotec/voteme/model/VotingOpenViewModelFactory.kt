package com.bravotec.voteme.model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Lets ViewModelProvider build a VotingOpenViewModel with the ballot id, member id and activation
 * key. Requesting any other class throws IllegalArgumentException.
 */
class VotingOpenViewModelFactory(val ballotId: String, val memberId: String, val activationKey: String): ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(VotingOpenViewModel::class.java)) {
            return VotingOpenViewModel(ballotId, memberId, activationKey) as T
        }
        throw IllegalArgumentException("Unable to construct voting viewmodel")
    }
}
