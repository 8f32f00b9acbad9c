/*
 * Callback that navigates to the "voterid" route with single-top options, so repeated taps don't
 * stack copies.
 */
package com.bravotec.voteme.views.voting

import androidx.navigation.NavHostController

class NavigateToVoterId (
  private val navController: NavHostController
) : () -> Unit {
  override operator fun invoke() = navController.navigate(
    route = "voterid",
    builder = NavigateSingleTopOptions
  )
}
