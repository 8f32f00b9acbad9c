/*
 * Supplies BallotsViewModel with its ballot id set so a ViewModelProvider can build it; a
 * supertype request also passes the check, and any other class throws.
 */
package com.bravotec.voteme.model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class BallotsViewModelFactory(val ballotIds: HashSet<String>) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(BallotsViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return BallotsViewModel(ballotIds = ballotIds) as T
        }
        throw IllegalArgumentException("Unable to construct ballots viewmodel")
    }
}
