/*
 * Sets launchSingleTop for new-ballot navigation, so a destination already on top is not added
 * again.
 */
package com.bravotec.voteme.views

import androidx.navigation.NavOptionsBuilder

internal object BallotsScreenNewNavOptions : Function1<NavOptionsBuilder, Unit> {
    override fun invoke(builder: NavOptionsBuilder) {
        builder.launchSingleTop = true
    }
}
