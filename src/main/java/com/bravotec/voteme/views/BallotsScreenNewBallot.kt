/*
 * Navigates to the new route with single-top options each time it is called with no arguments.
 */
package com.bravotec.voteme.views

import androidx.navigation.NavHostController

internal class BallotsScreenNewBallot(
    private val navController: NavHostController
) : Function0<Unit> {
    override fun invoke() {
        navController.navigate("new", BallotsScreenNewNavOptions)
    }
}
