/*
 * Navigates the held controller to whatever route it receives, using BallotNavOptions so that
 * selecting the route already on top doesn't stack a duplicate.
 */
package com.bravotec.voteme.views

import androidx.navigation.NavHostController

class NavigateOnSelect(
    private val navController: NavHostController
) : (String) -> Unit {

    override fun invoke(route: String) {
        navController.navigate(
            route = route,
            builder = BallotNavOptions
        )
    }

}
