/*
 * Puts a profile button into the top bar's action row; pressing it navigates to the "voterid"
 * route.
 */
package com.bravotec.voteme.views.voting

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

import com.bravotec.voteme.views.ProfileButton

internal class TopBarActionsContent(private val navController: NavHostController) {

    @Composable
    operator fun invoke(rowScope: RowScope) {
        rowScope.run {
            ProfileButton(
                Modifier.padding(end = 16.dp)
            ) {
                navController.navigate("voterid") {
                    // Stops repeated presses from stacking a second copy when that destination is
                    // already on top.
                    launchSingleTop = true
                }
            }
        }
    }
}
