/*
 * Navigation options that set launchSingleTop, so the current top destination isn't stacked twice.
 */
package com.bravotec.voteme.views.voting

import androidx.navigation.NavOptionsBuilder

object NavigateSingleTopOptions : (NavOptionsBuilder) -> Unit {
  override operator fun invoke(options: NavOptionsBuilder) { options.launchSingleTop = true }
}
