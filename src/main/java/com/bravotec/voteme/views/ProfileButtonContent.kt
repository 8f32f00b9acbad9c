package com.bravotec.voteme.views

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

@Composable
fun ProfileButtonContent(
    navController: NavHostController
) {
        // Only the 16dp end padding offsets the button, and a new NavigateToVoterId is built on
        // every recomposition.
        ProfileButton(
            modifier = Modifier.padding(
                start = 0.dp,
                top = 0.dp,
                end = 16.dp,
                bottom = 0.dp,
            ),
            onClick = NavigateToVoterId(navController)
        )
}
