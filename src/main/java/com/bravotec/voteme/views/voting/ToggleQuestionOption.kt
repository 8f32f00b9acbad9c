/*
 * Callback that forwards only the given question's id to the voting view model's togleOption
 * method.
 */
package com.bravotec.voteme.views.voting

import com.bravotec.voteme.ModelIO.Question
import com.bravotec.voteme.model.VotingClassicViewModel

class ToggleQuestionOption(private val votingViewModel: VotingClassicViewModel) :
    (Question) -> Unit {
    override fun invoke(question: Question) {
        votingViewModel.togleOption(question.id)
    }
}
