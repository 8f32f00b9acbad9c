/*
 * A screen where the user types a quick-access code or a share link to join a ballot.
 * JoinBallotScreen wraps JoinBallotView in a scaffold and supplies its join callback, which passes
 * the text to BallotAddViewModel.addBallot. On success the returned ballot is added to the shared
 * BallotsViewModel, saved through DataBallotProvider, and the app navigates to that ballot's info
 * route. On error a short snackbar shows the message. JoinBallotView keeps the typed text and
 * enables its button only when validateJoinCode, a length and prefix check, returns null.
 */
package com.bravotec.voteme.views

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Surface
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.bravotec.voteme.R
import com.bravotec.voteme.ui.theme.VoteMeAppTheme
import com.bravotec.voteme.model.BallotAddViewModel
import com.bravotec.voteme.model.BallotsViewModel
import com.bravotec.voteme.utils.AppColors
import com.bravotec.voteme.utils.DataBallotProvider
import com.bravotec.voteme.utils.VoteMeConstants
import kotlinx.coroutines.launch

/**
 * The ballots list is passed in rather than created here, so the joined ballot lands in the same
 * BallotsViewModel instance that the caller's other screens read.
 */
@Composable
fun JoinBallotScreen(
    navController: NavHostController,
    ballotsViewModel: BallotsViewModel
) {
    val context = LocalContext.current
    // The snackbar host is remembered so that it survives recomposition; the error callback below
    // shows its messages through this state.
    val scaffoldState = rememberScaffoldState(
        snackbarHostState = remember { SnackbarHostState() }
    )
    // The scope is tied to this composition. Both addBallot callbacks launch into it, because
    // showSnackbar is a suspend call, and any work still running is cancelled when the screen
    // leaves composition.
    val scope = rememberCoroutineScope()
    // Obtained from the current ViewModelStoreOwner, so the same instance is returned on each
    // recomposition instead of a new one.
    val ballotAddViewModel: BallotAddViewModel = viewModel()
    Scaffold(
        scaffoldState = scaffoldState,
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        context.getString(R.string.ballot_join_fragment_title),
                        style = MaterialTheme.typography.h5
                    )
                },
                actions = { }
            )
        },
        content = { innerPadding ->
            JoinBallotView(
                modifier = Modifier.padding(16.dp),
                onJoinBallot = { joinCode ->
                    ballotAddViewModel.addBallot(
                        codeorurl = joinCode,
                        onSuccess = { ballot ->
                            scope.launch {
                                // The ballot is first added to the in-memory list, then persisted,
                                // and only then does navigation start. The info screen opened next
                                // can therefore already find it.
                                ballotsViewModel.AddBallot(ballot)
                                DataBallotProvider.saveBallot(ballot)
                                navController.navigate("info/" + ballot.ballotId) {
                                    // Entries above "ballots", including this join screen, are
                                    // removed, while "ballots" itself stays. Back from the info
                                    // screen then returns to the list. launchSingleTop avoids
                                    // stacking a second copy of the info destination if it is
                                    // already on top.
                                    popUpTo("ballots") { inclusive = false }
                                    launchSingleTop = true
                                }
                            }
                        },
                        OnError = {
                            scope.launch {
                                scaffoldState.snackbarHostState.showSnackbar("Error: " + it.localizedMessage, duration = SnackbarDuration.Short)
                            }
                        }
                    )
                }
            )
        }
    )
}

/**
 * The opt-in is needed for LocalSoftwareKeyboardController. The view reports only the raw text
 * through onJoinBallot and does no joining itself.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun JoinBallotView(
    modifier: Modifier = Modifier,
    onJoinBallot: (String) -> Unit
) {
    val context = LocalContext.current
    // We save the current text input in [inputCodeOrUrl].
    var inputCodeOrUrl by remember { mutableStateOf("") }
    // This is recomputed on every recomposition, because inputCodeOrUrl is state. The initial
    // empty text is shorter than the code length, so the button starts disabled.
    val isInputCodeInvalid = validateJoinCode(context, inputCodeOrUrl) != null
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusRequester = remember { FocusRequester() }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Surface(
            modifier = Modifier.clip(RoundedCornerShape(16.dp)),
            elevation = 2.dp
        ) {
            Column(
                modifier = Modifier
                    .background(
                        brush = Brush.verticalGradient(
                            if (isSystemInDarkTheme()) AppColors.cardDarkAddBallot else AppColors.cardAddBallot
                        )
                    )
                    .padding(24.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    context.getString(R.string.ballot_join_hint),
                    modifier = Modifier.padding(bottom = 8.dp),
                    style = MaterialTheme.typography.caption
                )
                // Keyboard type Ascii and a Done action are set. Done only hides the keyboard;
                // joining happens only through the button.
                OutlinedTextField(
                    value = inputCodeOrUrl,
                    onValueChange = {
                        inputCodeOrUrl = it
                        validateJoinCode(context, it)
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 8.dp)
                        .focusRequester(focusRequester),
                    label = {
                        Text(
                            context.getString(R.string.ballot_join_placeholder)
                        )
                    },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Ascii, imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(onDone = { keyboardController?.hide() }),
                    singleLine = true,
                    maxLines = 1
                )
                // Why the join button is off, once something is typed.
                validateJoinCode(context, inputCodeOrUrl)?.takeIf { inputCodeOrUrl.isNotEmpty() }?.let {
                    // The error text is shown only for non-empty input. An empty field therefore
                    // keeps the button disabled without showing a message.
                    Text(it, color = MaterialTheme.colors.error, style = MaterialTheme.typography.caption)
                }
            }
        }
        Spacer(Modifier.height(16.dp))
        // The keyboard is hidden before the callback runs. The text is passed exactly as typed,
        // with no trimming, so spaces count toward the length checks.
        Button(
            onClick = {
                keyboardController?.hide()
                onJoinBallot(inputCodeOrUrl)
            },
            modifier = Modifier.fillMaxWidth(),
            enabled = !isInputCodeInvalid
        ) {
            Text(
                context.getString(R.string.ballot_join_button_title),
                modifier = Modifier.padding(top = 4.dp, bottom = 4.dp)
            )
        }
    }

    // The Unit key makes this run once when the view enters composition, moving focus into the
    // text field. The dispose block has nothing to undo.
    DisposableEffect(Unit) {
        focusRequester.requestFocus()
        onDispose { }
    }
}

// Returns an error message for an invalid join code or URL, or null when it is accepted.
fun validateJoinCode(context: Context, codeOrUrl: String): String? {
    // Exactly 6 characters is taken as a bare code, with no check on which characters. A link is
    // the share prefix and a 36-character ballot id, BALLOT_URL_LEN in all; shorter or longer is
    // refused, so only a link of that length reaches the case-insensitive prefix check.
    val codeLength = VoteMeConstants.BALLOT_QUICK_ACCESS_CODE_LEN
    val deepLinkDomain = VoteMeConstants.BALLOT_URL_PREFIX
    val length: Int = codeOrUrl.length
    // For example, "abc12" (5 characters) or an empty string returns the short-code message.
    if (length < codeLength) {
        return context.getString(R.string.add_ballot_short_code)
    } else if (length > codeLength && length < VoteMeConstants.BALLOT_URL_LEN) {
        return context.getString(R.string.add_ballot_short_url)
    } else if (length > VoteMeConstants.BALLOT_URL_LEN) {
        return context.getString(R.string.add_ballot_long_url)
    } else if (length != codeLength && !codeOrUrl.startsWith(deepLinkDomain, true)) {
        // The resource string holds a format placeholder, which is filled with the expected prefix
        // so that the message shows what the link must start with.
        return String.format(
            context.getString(R.string.add_ballot_must_start_url), deepLinkDomain
        )
    }
    // Accepted inputs are any 6-character text, or a BALLOT_URL_LEN-long text starting with the
    // prefix.
    return null
}

@ExperimentalComposeUiApi
@Preview(showBackground = true, showSystemUi = true)
@Composable
fun DefaultJoinBallotViewPreview() {
    VoteMeAppTheme {
    }
}
