/*
 * Click callback that navigates to the voterid route with single-top options, used by the profile
 * button.
 */
package com.bravotec.voteme.views

import androidx.navigation.NavHostController

internal class BallotsScreenProfileNavigate(
    private val navController: NavHostController
) : Function0<Unit> {
    override fun invoke() {
        navController.navigate("voterid", BallotsScreenProfileNavOptions)
    }
}
