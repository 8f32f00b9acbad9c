/*
 * Builds VotingRankChoiceViewModel for ViewModelProvider and passes in the ballot, member and
 * activation key that its constructor needs, which a no-argument factory can't supply.
 */
package com.bravotec.voteme.model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class VotingRankChoiceViewModelFactory(val ballotId: String, val memberId : String, val activationKey: String)
    :ViewModelProvider.Factory{
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Any other requested class is rejected with IllegalArgumentException.
        if(modelClass.isAssignableFrom(VotingRankChoiceViewModel::class.java)){
            @Suppress("UNCHECKED_CAST")
            return VotingRankChoiceViewModel(ballotId, memberId, activationKey) as T
        }
        throw IllegalArgumentException("Unable to construct rank voting viewmodel")
    }
}
