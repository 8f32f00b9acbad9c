/*
 * Composable for a Row that places a profile button with 16dp end padding; clicking it navigates
 * to the voterid route.
 */
package com.bravotec.voteme.views.voting

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.bravotec.voteme.views.ProfileButton

@Composable
fun RowScope.ProfileAction(navController: NavHostController) {
    ProfileButton(
        modifier = Modifier
            .padding(end = 16.dp),
        onClick = {
            navController.navigate("voterid") {
                // Avoid multiple copies of the same destination when
                // reselecting the same item
                launchSingleTop = true
            }
        }
    )
}
