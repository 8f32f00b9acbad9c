/*
 * Acts as a callback that stores the chosen time to run through DataTimeToRunProvider and then
 * navigates to the timetorun route; launchSingleTop stops a second copy being stacked when that
 * route is already on top.
 */
package com.bravotec.voteme.views.create

import androidx.navigation.NavHostController
import com.bravotec.voteme.utils.DataTimeToRunProvider

internal class SaveTimeToRunAction(private val navController: NavHostController): (Int) -> Unit {
    override fun invoke(timeToRun: Int) {
        DataTimeToRunProvider.saveTimeToRun(timeToRun)
        navController.navigate("timetorun") {
            launchSingleTop = true
        }
    }
}
