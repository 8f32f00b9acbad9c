/*
 * Sets launchSingleTop, so navigating to the destination already on top adds no copy.
 */
package com.bravotec.voteme.views.voting

import androidx.navigation.NavOptionsBuilder

internal object SingleTopNavOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(it: NavOptionsBuilder) {
        it.launchSingleTop = true
    }
}
