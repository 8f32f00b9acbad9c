/*
 * No-argument callback that starts the view model's question loading each time it is invoked.
 */
package com.bravotec.voteme.views.voting

import com.bravotec.voteme.model.BallotClassicVotingViewModel

class LoadQuestions(private val questionsViewModel: BallotClassicVotingViewModel) : () -> Unit {
    override fun invoke() {
        questionsViewModel.loadQuestions()
    }
}
