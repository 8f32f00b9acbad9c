/*
 * Passes each received Int unchanged to the view model's SetReduceToWinnersValue, and this class
 * applies no range limit.
 */
package com.bravotec.voteme.views.create

import com.bravotec.voteme.model.BallotCreateViewModel

internal class SetReduceToWinnersLambda(
    private val ballotCreateViewModel: BallotCreateViewModel,
) : (Int) -> Unit {
    override fun invoke(value: Int) {
        ballotCreateViewModel.SetReduceToWinnersValue(value)
    }
}
