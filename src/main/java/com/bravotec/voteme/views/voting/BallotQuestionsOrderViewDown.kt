/*
 * Wraps the view model's Down call as a (Question) -> Unit callback that passes only the
 * question's id.
 */
package com.bravotec.voteme.views.voting

import com.bravotec.voteme.ModelIO.Question
import com.bravotec.voteme.model.VotingRankChoiceViewModel

class BallotQuestionsOrderViewDown(
  private val votingViewModel: VotingRankChoiceViewModel
) : (Question) -> Unit {
  override operator fun invoke(it: Question) = votingViewModel.Down(it.id)
}
