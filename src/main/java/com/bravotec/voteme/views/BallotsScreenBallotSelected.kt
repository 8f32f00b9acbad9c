/*
 * Handles a tapped ballot by storing it through DataBallotProvider and then navigating to its info
 * route with single-top options.
 */
package com.bravotec.voteme.views

import androidx.navigation.NavHostController
import com.bravotec.voteme.ModelIO.BallotInfoOutput
import com.bravotec.voteme.utils.DataBallotProvider

// Ballots screen: ballot is selected
internal class BallotsScreenBallotSelected(
    private val navController: NavHostController
) : Function1<BallotInfoOutput, Unit> {
    override fun invoke(ballot: BallotInfoOutput) {
        DataBallotProvider.saveBallot(ballot)
        // The route is "info/" followed by the ballotId, so an id of 42 gives info/42.
        navController.navigate(
            "info/" + ballot.ballotId,
            BallotsScreenInfoNavOptions
        )
    }
}
