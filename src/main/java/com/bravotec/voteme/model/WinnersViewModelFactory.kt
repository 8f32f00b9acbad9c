/*
 * Builds WinnersViewModel with its ballot id, member id and activation key, which a no-argument
 * factory cannot supply.
 */
package com.bravotec.voteme.model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class WinnersViewModelFactory(val ballotId: String, val memberId: String, val activationKey: String) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(WinnersViewModel::class.java)) {
            return WinnersViewModel(ballotId, memberId,activationKey) as T
        }
        // Thrown for any other requested class.
        throw IllegalArgumentException("Unable to construct ballot winners viewmodel")
    }
}
