/*
 * Builds an AnswersViewModel with the ballot id, member id and activation key held here, which the
 * default factory cannot supply; any other class throws.
 */
package com.bravotec.voteme.model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class AnswersViewModelFactory(val ballotId: String, val memberId: String, val activationKey: String)
    : ViewModelProvider.Factory {



    @Suppress("UNCHECKED_CAST")
    override fun <T: ViewModel> create(modelClass: Class<T>): T {

        if (modelClass.isAssignableFrom(AnswersViewModel::class.java)) {
            return AnswersViewModel(ballotId, memberId, activationKey) as T
        }

        throw IllegalArgumentException("Unable to construct classic ballot results viewmodel")
    }
}
