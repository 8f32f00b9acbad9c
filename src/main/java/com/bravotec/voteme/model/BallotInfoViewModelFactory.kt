package com.bravotec.voteme.model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class BallotInfoViewModelFactory(val ballotId: String)
    : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T: ViewModel> create(modelClass: Class<T>): T {
        // Also true for any supertype of BallotInfoViewModel. Other classes throw.
        if (modelClass.isAssignableFrom(BallotInfoViewModel::class.java)) {
            return BallotInfoViewModel(ballotId) as T
        }

        throw IllegalArgumentException("Unable to construct ballot viewmodel")
    }
}
