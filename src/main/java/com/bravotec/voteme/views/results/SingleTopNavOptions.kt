/*
 * Navigation options that set launchSingleTop, so navigating to the destination already on top
 * does not stack a second copy.
 */
package com.bravotec.voteme.views.results

import androidx.navigation.NavOptionsBuilder

internal object SingleTopNavOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        builder.launchSingleTop = true
    }
}
