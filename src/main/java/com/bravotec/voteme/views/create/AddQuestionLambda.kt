/*
 * Each invocation passes an empty string to the view model's AddQuestionValue.
 */
package com.bravotec.voteme.views.create

import com.bravotec.voteme.model.BallotCreateViewModel

internal class AddQuestionLambda(
    private val ballotCreateViewModel: BallotCreateViewModel,
) : () -> Unit {
    override fun invoke() {
        ballotCreateViewModel.AddQuestionValue("")
    }
}
