/*
 * Callback that calls loadQuestions on the classic-voting view model each time it is invoked.
 */
package com.bravotec.voteme.views.voting

import com.bravotec.voteme.model.BallotClassicVotingViewModel

class ReloadQuestionsAction (
  private val questionsViewModel: BallotClassicVotingViewModel
) : () -> Unit {
  override operator fun invoke() = questionsViewModel.loadQuestions()
}
