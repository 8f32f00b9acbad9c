/*
 * Sets launchSingleTop for join navigation, so a destination already on top is not added again.
 */
package com.bravotec.voteme.views

import androidx.navigation.NavOptionsBuilder

internal object BallotsScreenJoinNavOptions : Function1<NavOptionsBuilder, Unit> {
    override fun invoke(builder: NavOptionsBuilder) {
        builder.launchSingleTop = true
    }
}
