/*
 * Sends the held controller to the fixed voterid route with single-top launching, so repeated
 * clicks don't push several voter id screens.
 */
package com.bravotec.voteme.views

import androidx.navigation.NavHostController

class NavigateToVoterId(
    private val navController: NavHostController
) : () -> Unit {

    override fun invoke() {
        navController.navigate(
            route = "voterid",
            builder = VoterIdNavOptions
        )
    }

}
