/*
 * Callback that does the same as LoadQuestions: each invocation calls the view model's
 * loadQuestions again.
 */
package com.bravotec.voteme.views.voting

import com.bravotec.voteme.model.BallotClassicVotingViewModel

class ReloadQuestions(private val questionsViewModel: BallotClassicVotingViewModel) :
    () -> Unit {
    override fun invoke() {
        questionsViewModel.loadQuestions()
    }
}
