package com.bravotec.voteme.views.voting

import com.bravotec.voteme.model.BallotClassicVotingViewModel

class ReloadQuestions (
  private val questionsViewModel: BallotClassicVotingViewModel
) : () -> Unit {
  /**
   * This fits any () -> Unit slot, and every call runs loadQuestions again.
   */
  override operator fun invoke() = questionsViewModel.loadQuestions()
}
