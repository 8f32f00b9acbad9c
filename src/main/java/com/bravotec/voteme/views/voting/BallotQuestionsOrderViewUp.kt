/*
 * Wraps the view model's Up call as a (Question) -> Unit callback that passes only the question's
 * id.
 */
package com.bravotec.voteme.views.voting

import com.bravotec.voteme.ModelIO.Question
import com.bravotec.voteme.model.VotingRankChoiceViewModel

class BallotQuestionsOrderViewUp(
  private val votingViewModel: VotingRankChoiceViewModel
) : (Question) -> Unit {
  override operator fun invoke(it: Question) = votingViewModel.Up(it.id)
}
