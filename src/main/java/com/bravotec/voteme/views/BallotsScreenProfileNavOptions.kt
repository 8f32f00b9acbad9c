package com.bravotec.voteme.views

import androidx.navigation.NavOptionsBuilder

internal object BallotsScreenProfileNavOptions : Function1<NavOptionsBuilder, Unit> {
    /**
     * Single top stops repeated profile navigation from stacking duplicate destinations.
     */
    override fun invoke(p1: NavOptionsBuilder) {
        p1.launchSingleTop = true
    }
}
