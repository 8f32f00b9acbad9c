/*
 * Draws the save button for the ballot create screen and publishes the ballot when it is clicked.
 * The button is enabled only while the validity state is true and no submit is in progress. On
 * success, the new ballot is added to the ballots view model, saved through the data provider, and
 * the app navigates to that ballot's info route. On error, a short snackbar shows the exception's
 * localized message. Both outcomes arrive as callbacks passed to Publish.
 */
package com.bravotec.voteme.views.create

import android.content.Context
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import com.bravotec.voteme.R
import com.bravotec.voteme.model.BallotCreateViewModel
import com.bravotec.voteme.model.BallotsViewModel
import com.bravotec.voteme.model.SubmitingUiState
import com.bravotec.voteme.utils.DataBallotProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

internal class SaveButtonAction(
    private val newBallotUIState: State<SubmitingUiState>,
    private val isValidState: State<Boolean>,
    private val ballotCreateViewModel: BallotCreateViewModel,
    private val ballotsViewModel: BallotsViewModel,
    private val navController: NavHostController,
    private val coroutineScope: CoroutineScope,
    private val snackbarHostState: SnackbarHostState,
    private val context: Context,
) {


    @Composable
    operator fun RowScope.invoke() {
        // The disabled background uses the theme's primary color, so a disabled button keeps the
        // normal primary fill.
        val buttonColor = ButtonDefaults.buttonColors(
            disabledBackgroundColor = MaterialTheme.colors.primary

        )
        // Reading both State values here makes the button recompose when validity or submit status
        // changes. For example, a valid form that is mid-submit still gives enabled = false.
        val enabled = isValidState.value && newBallotUIState.value !is SubmitingUiState.Submiting
        Button(onClick = {
            ballotCreateViewModel.Publish(
                onSuccess = {
                    ballotsViewModel.AddBallot(it)
                    DataBallotProvider.saveBallot(it)
                    MainScope().launch {
                        // Open the new ballot's info screen, keeping the ballots list on the back stack
                        navController.navigate("info"+"/${it.ballotId}"){
                            // Entries above the ballots route are popped before info is pushed.
                            popUpTo("ballots") {
                                inclusive = false
                            }
                        }
                    }

                },
                onError = {
                    coroutineScope.launch {
                        // showSnackbar is a suspend function, so it is launched in the supplied
                        // scope rather than called directly inside the error callback.
                        snackbarHostState.showSnackbar(
                            "Error: ${it.localizedMessage}",
                            duration = SnackbarDuration.Short
                        )
                    }
                }
            )
        }, enabled = enabled, colors = buttonColor) {
            Text(text = context.getString(R.string.create_ballot_save_button))
        }
    }


}
