/*
 * A retry action with the same effect as ReloadBallotInfo: one more call to the view model's
 * loadBallotInfo.
 */
package com.bravotec.voteme.views

import com.bravotec.voteme.model.BallotInfoViewModel

class ReloadBallotInfoRetry(
    private val viewModel: BallotInfoViewModel
) : () -> Unit {

    override fun invoke() {
        viewModel.loadBallotInfo()
    }

}
