/*
 * Passes each edited description string on to the ballot create view model, so it can be used
 * wherever a (String) -> Unit callback is expected.
 */
package com.bravotec.voteme.views.create

import com.bravotec.voteme.model.BallotCreateViewModel

internal class DescriptionChangeHandler(private val ballotCreateViewModel: BallotCreateViewModel) : (String) -> Unit {
    override fun invoke(description: String) {
        ballotCreateViewModel.SetDescriptionValue(description)
    }
}
