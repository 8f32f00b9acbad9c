/*
 * Passes each received index unchanged to DeleteQuestionValue on the view model; this class does
 * no range check.
 */
package com.bravotec.voteme.views.create

import com.bravotec.voteme.model.BallotCreateViewModel

internal class DeleteQuestionLambda(
    private val ballotCreateViewModel: BallotCreateViewModel,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        ballotCreateViewModel.DeleteQuestionValue(index)
    }
}
