/*
 * Acts as a two-argument callback that forwards an edited question's index and text to the create
 * view model's UpdateQuestionValue.
 */
package com.bravotec.voteme.views.create

import com.bravotec.voteme.model.BallotCreateViewModel

internal class UpdateQuestionValueAction(private val ballotCreateViewModel: BallotCreateViewModel): (Int, String) -> Unit {
    override fun invoke(id: Int, content: String) {
        ballotCreateViewModel.UpdateQuestionValue(index = id, question = content)
    }
}
