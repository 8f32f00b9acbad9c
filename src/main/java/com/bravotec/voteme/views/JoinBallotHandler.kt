/*
 * Handles a successful ballot join by subscribing the device to the ballot's push topic and then
 * launching a main-thread coroutine. That coroutine picks the vote screen route from the ballot's
 * voting type and passes it to onNavigate.
 */
package com.bravotec.voteme.views

import com.bravotec.voteme.ModelIO.BallotInfoOutput
import com.bravotec.voteme.ModelIO.BallotJoinOutput
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.ktx.messaging
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class JoinBallotHandler(
    private val output: BallotInfoOutput,
    private val onNavigate: (String) -> Unit
) : (BallotJoinOutput) -> Unit {

    override fun invoke(result: BallotJoinOutput) {
        // The topic name comes from the ballot id in output, so id 42 gives ballot_42. The
        // returned Task isn't awaited, so navigation starts without waiting for the subscription.
        Firebase.messaging.subscribeToTopic("ballot_${output.ballotId}")
            
        // Now we need to navigate to the correct voting screen
        MainScope().launch(
            block = VoteNavigationCoroutine(
                output = output,
                onNavigate = onNavigate
            )
        )
    }

}
