/*
 * Sets single-top launching, so navigating to the route already on top of the back stack reuses it
 * instead of pushing a copy.
 */
package com.bravotec.voteme.views

import androidx.navigation.NavOptionsBuilder

object BallotNavOptions : (NavOptionsBuilder) -> Unit {

    override fun invoke(builder: NavOptionsBuilder) {
        builder.launchSingleTop = true
    }

}
