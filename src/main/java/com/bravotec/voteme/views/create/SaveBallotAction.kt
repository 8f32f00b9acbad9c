/*
 * Draws the save button that publishes the ballot being created through the create view model. On
 * success, the published ballot is added to the ballots view model, stored through
 * DataBallotProvider, and the app moves to its info screen. On error, a short snackbar shows the
 * exception's localized message. The button is disabled while the state is invalid or a submission
 * is running.
 */
package com.bravotec.voteme.views.create

import android.content.Context
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.bravotec.voteme.R
import com.bravotec.voteme.model.BallotCreateViewModel
import com.bravotec.voteme.model.BallotsViewModel
import com.bravotec.voteme.model.SubmitingUiState
import com.bravotec.voteme.utils.DataBallotProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * The save button of the create screens' top bar.
 */
@Composable
internal fun SaveBallotAction(
    newBallotUIState: Any?,
    isValidState: Boolean,
    ballotCreateViewModel: BallotCreateViewModel,
    ballotsViewModel: BallotsViewModel,
    navController: NavHostController,
    coroutineScope: CoroutineScope,
    snackbarHostState: SnackbarHostState,
    context: Context
) {
        // While disabled, the button keeps the theme's primary color as its background.
        Button(
            onClick = {
                ballotCreateViewModel.Publish(onSuccess = {
                    ballotsViewModel.AddBallot(it)
                    DataBallotProvider.saveBallot(it)
                    MainScope().launch {
                        // MainScope runs this navigation on the main dispatcher whatever thread
                        // calls onSuccess; the route carries the ballot id, so ballotId 7 gives
                        // info/7.
                        navController.navigate("info/${it.ballotId}"){
                            // Pops entries above ballots but keeps ballots itself, so back from
                            // the info screen returns there and not to the create screens.
                            popUpTo("ballots"){
                                inclusive = false
                            }
                        }
                    }
                }, onError = {
                    coroutineScope.launch {
                        // Launched in the given scope because showSnackbar suspends until the
                        // snackbar is dismissed.
                        snackbarHostState.showSnackbar(
                            message = "Error: ${it.localizedMessage}"
                            , duration = SnackbarDuration.Short
                        )
                    }

                })
            },
            enabled = isValidState && newBallotUIState !is SubmitingUiState.Submiting,
            colors = ButtonDefaults.buttonColors(disabledBackgroundColor = MaterialTheme.colors.primary),
        ) {
            Text(context.resources.getString(R.string.create_ballot_save_button))
        }
    }
