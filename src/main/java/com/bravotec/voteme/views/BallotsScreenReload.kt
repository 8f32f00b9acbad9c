/*
 * Reload callback that does the same as BallotsScreenLoadBallots by invoking LoadBallotsFromServer
 * on the held view model.
 */
package com.bravotec.voteme.views

import com.bravotec.voteme.model.BallotsViewModel

// Ballots screen: reload
internal class BallotsScreenReload( private val ballotsViewModel: BallotsViewModel ) : Function0<Unit> {
    override fun invoke() = LoadBallotsFromServer(ballotsViewModel)
}
