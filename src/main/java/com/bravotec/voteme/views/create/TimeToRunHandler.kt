/*
 * Saves the chosen run time through the data provider, then navigates to the timetorun route.
 */
package com.bravotec.voteme.views.create

import androidx.navigation.NavHostController
import com.bravotec.voteme.utils.DataTimeToRunProvider

internal class TimeToRunHandler(private val navController: NavHostController) : (Int) -> Unit {
    override fun invoke(timeToRun: Int) {
        DataTimeToRunProvider.saveTimeToRun(
            timeToRun
        )


        // With launchSingleTop, an already-top timetorun entry is reused rather than duplicated.
        navController.navigate("timetorun") {
            launchSingleTop = true

        }
    }
}
