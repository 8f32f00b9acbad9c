/*
 * Builds the app's navigation graph: one NavHost maps each route string to a screen for
 * onboarding, the ballot list, ballot info, joining, creating, voting, results or a PDF preview.
 * The two view models are created here, above the NavHost, and handed down, so the list, info,
 * join and create screens all share one ballot state. Routes ending in {ballotid} read that path
 * segment from the back stack entry and pass it on. The vote and results screens get only the id
 * and no view model from here.
 */
package com.bravotec.voteme

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navDeepLink

import com.bravotec.voteme.ModelIO.BallotVoteType
import com.bravotec.voteme.model.BallotsViewModel
import com.bravotec.voteme.model.BallotsViewModelFactory
import com.bravotec.voteme.models.OnBoardingViewModel
import com.bravotec.voteme.models.OnboardingModelFactory
import com.bravotec.voteme.ui.theme.VoteMeAppTheme
import com.bravotec.voteme.utils.VoteMeLocalStorage
import com.bravotec.voteme.views.BallotInfoScreen
import com.bravotec.voteme.views.BallotsScreen
import com.bravotec.voteme.views.JoinBallotScreen
import com.bravotec.voteme.views.NewBallotScreen
import com.bravotec.voteme.views.common.PDFPreviewScreen
import com.bravotec.voteme.views.common.TimeToRunScreen
import com.bravotec.voteme.views.create.ClassicVotingCreateScreen
import com.bravotec.voteme.views.create.OpenVotingCreateScreen
import com.bravotec.voteme.views.results.ClasscVotingResultsScren
import com.bravotec.voteme.views.results.OpenVotingResultsScreen
import com.bravotec.voteme.views.results.RankVotingResultsScreen
import com.bravotec.voteme.views.voterid.OnBoardingScreen
import com.bravotec.voteme.views.voting.ClassicVotingScreen
import com.bravotec.voteme.views.voting.OpenVotingScreen
import com.bravotec.voteme.views.voting.RankChoiceScreen

@Composable
fun MainScreen(navController: NavHostController) {


    // viewModel keeps one instance per owner, so the factory's stored ballots only seed the first
    // creation. The factory argument, including the getmyballots() read, is still evaluated on
    // every recomposition.
    val ballotsVM: BallotsViewModel = viewModel(
        factory = BallotsViewModelFactory(
            VoteMeLocalStorage.shared().getmyballots()
        )
    )

    // The saved onboarding step seeds OnBoardingViewModel the same way: it is read on each
    // composition but used only when the instance is first created.
    val onBoardingVM: OnBoardingViewModel = viewModel(
        factory = OnboardingModelFactory(
            VoteMeLocalStorage.shared().onBoardingStep()
        )
    )

    // Every route string below must match the strings passed to navigate. Navigation Compose
    // throws IllegalArgumentException for a route that is not in this graph.
    NavHost(navController = navController, startDestination = "ballots") {

        composable("voterid") {
            OnBoardingScreen(navController = navController, onBoardingVM, )

        }

        composable("ballots") {
            BallotsScreen(navController = navController, ballotsVM)
        }

        // Shared ballot links open the ballot's info screen
        composable("info/{ballotid}",
            deepLinks = listOf(navDeepLink {
                // The {ballotid} placeholder must keep the same name as in the route, so that the
                // URL's last path segment becomes the ballotid argument. For example, a link
                // ending in /b/42 opens the info screen with ballotid "42".
                uriPattern = "https://ballots.example/b/{ballotid}"
            })
        ) { backStackEntry ->
            backStackEntry.arguments?.getString("ballotid")?.let { ballotid ->
                BallotInfoScreen(
                    navController = navController,
                    ballotsViewModel = ballotsVM,
                    ballotid = ballotid
                )
            }

        }

        composable("new") {
            NewBallotScreen(navController = navController)
        }

        composable("join") {
            JoinBallotScreen(
                navController = navController,
                ballotsViewModel = ballotsVM
            )
        }

        // All three classic creation routes share ClassicVotingCreateScreen, and only ballotType
        // tells them apart. Rank choice is created here but is voted on in a separate
        // RankChoiceScreen.
        composable("new/singleoption") {

            ClassicVotingCreateScreen(
                navController = navController,
                ballotsViewModel = ballotsVM,
                ballotType = BallotVoteType.SingleVote
            )
        }

        composable("new/multipleoptions") {

            ClassicVotingCreateScreen(
                navController = navController,
                ballotsViewModel = ballotsVM,
                ballotType = BallotVoteType.MultipleVote
            )
        }
        composable("new/rankchoice") {

            ClassicVotingCreateScreen(
                navController = navController,
                ballotsViewModel = ballotsVM,
                ballotType = BallotVoteType.RankChoice
            )
        }

        composable("new/openvoting") {
            OpenVotingCreateScreen(
                navController = navController,
                ballotsViewModel = ballotsVM
            )
        }

        // This destination takes no arguments, so TimeToRunScreen gets no ballot id or view model
        // from the route.
        composable("timetorun") {
            TimeToRunScreen(
                navController = navController
            )
        }

        // The middle path segment selects both the screen and the vote type. For example,
        // "vote/multipleoptions/abc" gives ClassicVotingScreen with ballotid "abc" and
        // MultipleVote. If the argument is null, the let block is skipped and the destination
        // draws nothing.
        composable("vote/singleoption/{ballotid}") { backStackEntry ->
            backStackEntry.arguments?.getString("ballotid")?.let { ballotid ->
                ClassicVotingScreen(
                    navController = navController,
                    ballotid = ballotid,
                    votingType = BallotVoteType.SingleVote
                )
            }
        }

        composable("vote/multipleoptions/{ballotid}") { backStackEntry ->
            backStackEntry.arguments?.getString("ballotid")?.let { ballotid ->
                ClassicVotingScreen(
                    navController = navController,
                    ballotid = ballotid,
                    votingType = BallotVoteType.MultipleVote
                )
            }
        }

        // Rank-choice voting passes no votingType, because RankChoiceScreen only handles that one
        // kind.
        composable("vote/rankchoice/{ballotid}") { backStackEntry ->
            backStackEntry.arguments?.getString("ballotid")?.let { ballotid ->
                RankChoiceScreen(
                    navController = navController,
                    ballotid = ballotid
                )
            }
        }

        composable("vote/openvoting/{ballotid}") { backStackEntry ->
            backStackEntry.arguments?.getString("ballotid")?.let { ballotid ->
                OpenVotingScreen(
                    navController = navController,
                    ballotid = ballotid
                )
            }
        }

        // Single-option and multiple-option results go to the same screen with no type parameter,
        // so that screen gets nothing from the route to tell them apart.
        composable("results/singleoption/{ballotid}") { backStackEntry ->
            backStackEntry.arguments?.getString("ballotid")?.let { ballotid ->
                ClasscVotingResultsScren(
                    navController = navController,
                    ballotid = ballotid
                )
            }
        }

        composable("results/multipleoptions/{ballotid}") { backStackEntry ->
            backStackEntry.arguments?.getString("ballotid")?.let { ballotid ->
                ClasscVotingResultsScren(
                    navController = navController,
                    ballotid = ballotid
                )
            }
        }

        composable("results/rankchoice/{ballotid}") { backStackEntry ->
            backStackEntry.arguments?.getString("ballotid")?.let { ballotid ->
                RankVotingResultsScreen(
                    navController = navController,
                    ballotid = ballotid
                )
            }
        }

        composable("results/openvoting/{ballotid}") { backStackEntry ->
            backStackEntry.arguments?.getString("ballotid")?.let { ballotid ->
                OpenVotingResultsScreen(
                    navController = navController,
                    ballotid = ballotid
                )
            }
        }

        // The route carries no argument, so whatever PDF this screen shows does not come from the
        // navigation path.
        composable("preview/pdf") {
            PDFPreviewScreen(
                navController = navController
            )
        }

    }
}

/**
 * The preview renders only an empty theme and none of the screens above. The two opt-in
 * annotations let it compile against the experimental Material and Compose UI APIs.
 */
@ExperimentalMaterialApi
@ExperimentalComposeUiApi
@Preview (showBackground =  true)
@Composable
fun DefaultPreview() {
    VoteMeAppTheme {

    }
}
