/*
 * Places a profile button with end padding whose click goes to the voterid route through
 * BallotsScreenProfileNavigate.
 */
package com.bravotec.voteme.views

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

/**
 * A new navigate callback is built on each run.
 */
@Composable
internal fun BallotsScreenProfileAction(
    navController: NavHostController
) {
        // Only end padding is set, and the click goes through the navController passed in.
        ProfileButton(
            modifier = Modifier.padding(end = 16.dp),
            onClick = BallotsScreenProfileNavigate(navController),
        )
}
