/*
 * Top-bar action that shows a ProfileButton with 16dp of end padding; a tap navigates to the
 * voterid route. It takes a RowScope parameter so it fits a row-scoped actions slot.
 */
package com.bravotec.voteme.views.voting

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.bravotec.voteme.views.ProfileButton

class RankChoiceTopBarAction (
  private val navController: NavHostController
) : @Composable (RowScope) -> Unit {
  @Composable override operator fun invoke(rowScope: RowScope) = ProfileButton(
    modifier = Modifier.padding(0.dp, 0.dp, 16.dp, 0.dp),
    onClick = NavigateToVoterId(navController = navController)
  )
}
