/*
 * Adapts a text-change callback so each new string is passed unchanged to SetTitleValue on the
 * ballot creation view model.
 */
package com.bravotec.voteme.views.create

import com.bravotec.voteme.model.BallotCreateViewModel

internal class TitleChange(
    private val ballotCreateViewModel: BallotCreateViewModel
) : (String) -> Unit {
    override fun invoke(it: String) {
        ballotCreateViewModel.SetTitleValue(it)
    }
}
