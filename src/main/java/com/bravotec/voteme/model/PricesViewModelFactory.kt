/*
 * Lets a ViewModelProvider build a PricesViewModel with the ballot and member ids passed in here.
 */
package com.bravotec.voteme.model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class PricesViewModelFactory(
    val ballotId:String,
    val memberId:String
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Accepts PricesViewModel and any supertype of it. Any other requested class throws
        // IllegalArgumentException.
        if (modelClass.isAssignableFrom(PricesViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return PricesViewModel(ballotId,memberId) as T
        }
        throw IllegalArgumentException("Unable to construct ballot prices viewmodel")
    }
}
