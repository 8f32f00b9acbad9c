/*
 * Sets the voter id route to launch single-top, so the destination already on top is reused rather
 * than duplicated.
 */
package com.bravotec.voteme.views

import androidx.navigation.NavOptionsBuilder

object VoterIdNavOptions : (NavOptionsBuilder) -> Unit {

    override fun invoke(builder: NavOptionsBuilder) {
        builder.launchSingleTop = true
    }

}
