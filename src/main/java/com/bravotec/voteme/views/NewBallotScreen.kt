/*
 * Shows the screen where a user picks which kind of ballot to create, then navigates to the
 * creation route for that kind. NewBallotScreen puts ButtonsCreateBallots inside a Scaffold with a
 * titled top bar. The button grid reports the chosen BallotVoteType through a callback, and the
 * screen turns that type into a route string. ButtonsCreateBallots holds no state and has no link
 * to navigation, so the preview can draw it with an empty callback.
 */
package com.bravotec.voteme.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.bravotec.voteme.ModelIO.BallotVoteType
import com.bravotec.voteme.R
import com.bravotec.voteme.ui.theme.VoteMeAppTheme
import com.bravotec.voteme.utils.AppColors
import com.bravotec.voteme.views.common.ButtonItemView

@Composable
fun NewBallotScreen(navController: NavHostController) {
    // The context is read from the composition so the top bar title can be resolved from string
    // resources.
    val context = LocalContext.current
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        text = context.getString(R.string.create_ballot_fragment_title),
                        style = MaterialTheme.typography.h5,
                    )
                },
                actions = {},
            )
        },
    ) { innerPadding ->
        ButtonsCreateBallots(
            modifier = Modifier.padding(16.dp),
            onCreateBallot = {
                val route = when (it) {
                    // Each button's type maps to its own route; for example, tapping the rank
                    // choice button sends RankChoice, which becomes "new/rankchoice". Any value
                    // not listed here falls to the plain "new" route.
                    BallotVoteType.SingleVote -> "new/singleoption"
                    BallotVoteType.MultipleVote -> "new/multipleoptions"
                    BallotVoteType.RankChoice -> "new/rankchoice"
                    BallotVoteType.OpenVote -> "new/openvoting"
                    else -> "new"
                }
                navController.navigate(route) {
                    // If the target route is already at the top of the back stack, a repeated tap
                    // reuses that entry instead of stacking a second copy.
                    launchSingleTop = true
                }
            },
        )
    }
}

/**
 * Lays out four ballot-type buttons as a two-by-two grid and passes each tap up as a
 * BallotVoteType, leaving the reaction to the caller.
 */
@Composable
fun ButtonsCreateBallots(
    modifier: Modifier = Modifier,
    onCreateBallot: (BallotVoteType) -> Unit,
) {
    val context = LocalContext.current
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Both buttons in a row use weight(1f), so they split the width left after the 16.dp
        // spacer equally.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // All four buttons get the same 140.dp minimumHeigh and differ only in text, gradient
            // and the type they report, which keeps the grid cells uniform.
            ButtonItemView(
                title = context.getString(R.string.create_ballot_single_choice_button_title),
                description = context.getString(R.string.create_ballot_single_choice_button_description),
                colorGradient = AppColors.buttonCreateSingleChoiceVoting,
                minimumHeigh = 140.dp,
                modifier = Modifier.weight(1f),
                onClick = {
                    onCreateBallot(
                        BallotVoteType.SingleVote,
                    )
                },
            )
            // This 16.dp gap between columns matches the 16.dp gap between rows below, so spacing
            // is even both ways.
            Spacer(modifier = Modifier.width(16.dp))
            ButtonItemView(
                title = context.getString(R.string.create_ballot_multiple_choice_button_title),
                description = context.getString(R.string.create_ballot_multiple_choice_button_description),
                colorGradient = AppColors.buttonCreateMulptipleChoiceVoting,
                minimumHeigh = 140.dp,
                modifier = Modifier.weight(1f),
                onClick = {
                    onCreateBallot(
                        BallotVoteType.MultipleVote,
                    )
                },
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            ButtonItemView(
                title = context.getString(R.string.create_ballot_rank_choice_button_title),
                description = context.getString(R.string.create_ballot_rank_choice_button_description),
                colorGradient = AppColors.buttonCreateRankChoiceVoting,
                minimumHeigh = 140.dp,
                modifier = Modifier.weight(1f),
                onClick = {
                    onCreateBallot(
                        BallotVoteType.RankChoice,
                    )
                },
            )
            // Same column gap as the first row, so the second row lines up under the first.
            Spacer(modifier = Modifier.width(16.dp))
            ButtonItemView(
                title = context.getString(R.string.create_ballot_open_voting_button_title),
                description = context.getString(R.string.create_ballot_open_voting_button_description),
                colorGradient = AppColors.buttonCreateOpenVoting,
                minimumHeigh = 140.dp,
                modifier = Modifier.weight(1f),
                onClick = {
                    onCreateBallot(
                        BallotVoteType.OpenVote,
                    )
                },
            )
        }
    }
}

@Composable
@Preview(showBackground = true)
@ExperimentalMaterialApi
fun DefaultButtonsCreateBallotsPreview() {
    // The theme wrapper is needed so MaterialTheme values resolve in the preview, and the empty
    // callback means taps do nothing there.
    VoteMeAppTheme {
        ButtonsCreateBallots(onCreateBallot = {})
    }
}
