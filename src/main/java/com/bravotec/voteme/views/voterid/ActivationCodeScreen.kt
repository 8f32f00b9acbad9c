/*
 * Collects an activation code during onboarding, sends it through the view model and, on success,
 * stores the member details and advances onboarding to the selfie step. ActivationCodeScreen
 * supplies the app bar, a snackbar host and the success and error handlers. ActivationCodeView
 * owns the input state and calls the model's activateDevice. Results come back through the two
 * callbacks, which the view forwards before re-enabling its button.
 */
package com.bravotec.voteme.views.voterid

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bravotec.voteme.R
import com.bravotec.voteme.models.MemberActivation
import com.bravotec.voteme.models.OnBoardingViewModel
import com.bravotec.voteme.models.OnboardingStep
import com.bravotec.voteme.ui.theme.VoteMeAppTheme
import com.bravotec.voteme.utils.VoteMeLocalStorage
import kotlinx.coroutines.launch

@Composable
fun ActivationCodeScreen(onBoardingModel: OnBoardingViewModel) {

    // Remembered so the same snackbar host survives recomposition; it is handed to the scaffold
    // and reused by the error handler below.
    val state = remember { SnackbarHostState() }
    // Scope tied to this composable, needed because showing a snackbar is a suspend call and the
    // error callback is not.
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current

    Scaffold(
        scaffoldState = rememberScaffoldState(snackbarHostState = state),
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        text = context.getString(R.string.onboarding_activation_title),
                        style = MaterialTheme.typography.h5
                    )
                }
            )
        },
        content = {
            ActivationCodeView(onBoardingModel,
                onSucces = {
                    // Persist the member data before moving on to the selfie step
                    VoteMeLocalStorage.shared().firstName = onBoardingModel.firstName
                    VoteMeLocalStorage.shared().lastName = onBoardingModel.lastName
                    VoteMeLocalStorage.shared().phoneNumber = onBoardingModel.phoneNumber
                    VoteMeLocalStorage.shared().memberId = it.memberId
                    VoteMeLocalStorage.shared().activationKey = it.activationKey
                    VoteMeLocalStorage.shared().onBoardingStep = OnboardingStep.TakeSelfie
                    onBoardingModel.SetNewValue(OnboardingStep.TakeSelfie)
                },
                onError = { error ->
                    coroutineScope.launch {
                        // Suspends until the snackbar times out or is dismissed; a later error
                        // queued meanwhile waits its turn on the same host.
                        state.showSnackbar(
                            "Error: ${error.localizedMessage}",
                            duration = SnackbarDuration.Short
                        )
                    }
                }
            )
        }
    )

}

@Composable
fun ActivationCodeView(
    onBoardingModel: OnBoardingViewModel,
    onSucces: (MemberActivation) ->  Unit,
    onError: (Exception) ->  Unit
    ) {
    // Strings are read through the context rather than stringResource, so labels follow the
    // context's current resources.
    val context = LocalContext.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusRequester = remember { FocusRequester() }

    // The entered code, kept across recompositions; each edit is stored trimmed, so surrounding
    // spaces never reach activateDevice.
    var code by remember {
        mutableStateOf("")
    }

    // True from the button press until either callback from activateDevice runs; it blocks repeat
    // submissions while a request is in flight.
    var runningNetworkRequest by remember {
        mutableStateOf(false)
    }

    // Rechecked on every recomposition because it reads both state values; e.g. "123456789" (9
    // chars) or an empty field disables Continue, while "12345678" enables it if no request is
    // running.
    val disableButtonContinue = {
        code.isEmpty() || code.length > 8 || runningNetworkRequest
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally

    ) {

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(6.dp),
            horizontalAlignment = Alignment.Start,
        ) {

            // The numeric keyboard only shapes input; non-digit characters can still be pasted in,
            // since onValueChange applies no digit filter.
            OutlinedTextField(
                value = code,
                onValueChange = { it ->
                    code = it.trim()
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(focusRequester),
                label = { Text((context.getString(R.string.onboarding_activation_input_title)))},
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(
                    onDone = {  keyboardController?.hide() }
                ),
                singleLine = true,
                maxLines = 1
            )
            Text(
                text  = context.getString(R.string.onboarding_activation_input_footer),
                modifier = Modifier.padding(top = 8.dp),
                style = MaterialTheme.typography.caption
            )
        }

        Spacer(modifier = Modifier.height(16.dp))

        // The flag is set before the call so the button disables at once; each callback forwards
        // the result first and then clears the flag.
        Button(
            onClick = {
                runningNetworkRequest = true
                onBoardingModel.activateDevice(
                    code,
                    onSucces = {
                        onSucces(it)
                        runningNetworkRequest = false
                    },
                    onError = {
                        onError(it)
                        runningNetworkRequest = false
                    })
            },
            modifier = Modifier.fillMaxWidth(),
            enabled = !disableButtonContinue()
        ) {
            Text(
                text = context.getString(R.string.onboarding_continue_button_title),
                modifier = Modifier.padding(top = 4.dp, bottom = 4.dp)
            )
        }

    }

    // Keyed on Unit, so it runs once when the view enters composition. Effects run after the
    // focusRequester modifier is attached, which requestFocus needs. The empty onDispose has
    // nothing to release.
    DisposableEffect(Unit){
        focusRequester.requestFocus()
        onDispose {
        }
    }

}

/**
 * Wraps only the app theme for the IDE preview; it does not build ActivationCodeView, which would
 * need an OnBoardingViewModel.
 */
@ExperimentalComposeUiApi
@Composable
@Preview(showBackground = true)
fun DefaultActivationCodeViewPreview() {
    VoteMeAppTheme {

    }
}
