/*
 * Callback that runs LoadBallotsFromServer on the held view model each time it is invoked.
 */
package com.bravotec.voteme.views

import com.bravotec.voteme.model.BallotsViewModel

internal class BallotsScreenLoadBallots(
    private val ballotsViewModel: BallotsViewModel
) : Function0<Unit> {
    override fun invoke() = LoadBallotsFromServer(ballotsViewModel)
}
