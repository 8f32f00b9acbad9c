/*
 * A no-argument action that asks the ballot info view model to load its data again.
 */
package com.bravotec.voteme.views

import com.bravotec.voteme.model.BallotInfoViewModel

class ReloadBallotInfo(
    private val viewModel: BallotInfoViewModel
) : () -> Unit {

    override fun invoke() {
        viewModel.loadBallotInfo()
    }

}
