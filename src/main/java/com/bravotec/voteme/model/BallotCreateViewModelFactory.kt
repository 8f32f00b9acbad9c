/*
 * Builds a BallotCreateViewModel from the phone number, activation key and voting type held here,
 * since the default factory cannot pass constructor arguments; requesting any other class throws
 * IllegalArgumentException.
 */
package com.bravotec.voteme.model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.bravotec.voteme.ModelIO.BallotVoteType

class BallotCreateViewModelFactory (val phoneNumber: String, val activationKey: String, val votingType: BallotVoteType)
    : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T: ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(BallotCreateViewModel::class.java)) {
            return BallotCreateViewModel(phoneNumber, activationKey, votingType) as T
        }

        throw IllegalArgumentException("Unable to construct ballot create view model")
    }
}
