/*
 * Shows one ballot's details and offers the one action that fits its status and the user's stored
 * identity. BallotInfoScreen loads the ballot through a view model built for its id and switches
 * the content on the UI state. On success, BallotInfoPanel reads the ballot and wires each button
 * either to a navigation route or to a join request. BallotInfoView lays out the banner, header,
 * title, scrolling description and bottom controls, and BallotJoinBottomView picks the button from
 * the status plus two flags read from VoteMeLocalStorage. Every action hands the ballot to
 * BallotsViewModel.AddBallot before doing anything else.
 */
package com.bravotec.voteme.views

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.bravotec.voteme.R
import com.bravotec.voteme.ModelIO.BallotInfoOutput
import com.bravotec.voteme.ModelIO.BallotStatus
import com.bravotec.voteme.ModelIO.BallotVoteType
import com.bravotec.voteme.model.BallotInfoUiState
import com.bravotec.voteme.model.BallotInfoViewModel
import com.bravotec.voteme.model.BallotInfoViewModelFactory
import com.bravotec.voteme.model.BallotJoinModelView
import com.bravotec.voteme.model.BallotsViewModel
import com.bravotec.voteme.ui.theme.VoteMeAppTheme
import com.bravotec.voteme.utils.VoteMeConstants
import com.bravotec.voteme.utils.VoteMeLocalStorage
import com.bravotec.voteme.views.common.EmptyListView
import com.bravotec.voteme.views.common.ErrorView
import com.bravotec.voteme.views.common.IdleView
import com.bravotec.voteme.views.common.LoadingView
import com.google.accompanist.coil.rememberCoilPainter
import java.text.DateFormat
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Builds the scaffold with a close action that pops the back stack and picks the content from
 * ballotUIState, which reads as Idle until the view model posts a value.
 */
@Composable
fun BallotInfoScreen(navController: NavHostController, ballotsViewModel: BallotsViewModel, ballotid : String) {
    val context = LocalContext.current
    val ballotViewModelResgiter: BallotJoinModelView = viewModel()
    // The factory carries ballotid into the view model it builds, so this screen loads the
    // requested ballot.
    val ballotViewModel: BallotInfoViewModel = viewModel(factory = BallotInfoViewModelFactory(ballotid))
    val ballotUIState by ballotViewModel.ballotUIState.observeAsState(BallotInfoUiState.Idle())
    // The same host state is handed to the scaffold below, so snackbars raised through
    // onDisplayError appear in this screen.
    val snackbarHostState = remember { SnackbarHostState() }
    // showSnackbar suspends, so it must run in a coroutine; this scope is tied to the composition,
    // not launched during composition itself.
    val coroutineScope = rememberCoroutineScope()

    Scaffold(
        scaffoldState = rememberScaffoldState(snackbarHostState = snackbarHostState),
        topBar = {
            TopAppBar(
                title = { Text(text = context.getString(R.string.app_name)) },
                actions = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        Icon(Icons.Filled.Close, contentDescription = null)
                    }
                }
            )
        },
        content = { innerPadding ->
            when(ballotUIState) {
                is BallotInfoUiState.Loading -> LoadingView(context.getString(R.string.ballot_info_loading))
                is BallotInfoUiState.Idle ->    IdleView()
                is BallotInfoUiState.Empty ->   EmptyListView(context.getString(R.string.ballot_info_not_exits), ReloadBallotInfo(ballotViewModel))
                is BallotInfoUiState.Error ->   ErrorView(context.getString(R.string.ballot_info_loading_error), ReloadBallotInfoRetry(ballotViewModel))
                is BallotInfoUiState.Success -> {
                    // Only the Success state reaches the panel; innerPadding keeps the content
                    // clear of the top bar.
                    BallotInfoPanel(
                        ballotViewModel,
                        ballotViewModelResgiter,
                        ballotsViewModel,
                        Modifier.padding(innerPadding),
                        onNavigate = { route -> navController.navigate(route) },
                        onDisplayError = { message ->
                            coroutineScope.launch {
                                snackbarHostState.showSnackbar(message)
                            }
                        }
                    )
                }
            }
        },
    )
}


/**
 * Observes the ballot and maps the four buttons to their actions; nothing is drawn while the
 * ballot is null.
 */
@Composable
fun BallotInfoPanel(
    ballotInfoViewModel: BallotInfoViewModel,
    ballotJoinViewModel: BallotJoinModelView,
    ballotsViewModel: BallotsViewModel,
    modifier: Modifier = Modifier,

    onNavigate: (String) -> Unit,
    onDisplayError: (String) -> Unit
) {
    // Seeding the state with the current value lets the first frame draw the ballot without
    // waiting for a new emission.
    val ballotInfo by ballotInfoViewModel.ballot.observeAsState(ballotInfoViewModel.ballot.value)
    ballotInfo?.let { ballot ->
        BallotInfoView(ballot, modifier,onClickCastVote = {
            ballotsViewModel.AddBallot(ballot)
            if(ballot.votingType == BallotVoteType.SingleVote.votingType) {
                // The route depends on votingType; for example, a SingleVote ballot with id 42
                // goes to vote/singleoption/42. A type matching none of the four branches
                // navigates nowhere.
                onNavigate("vote/singleoption/${ballot.ballotId}")
            }else if(ballot.votingType == BallotVoteType.MultipleVote.votingType)
            {
                onNavigate("vote/multipleoptions/${ballot.ballotId}")
            }else if(ballot.votingType == BallotVoteType.RankChoice.votingType)
            {
                onNavigate("vote/rankchoice/${ballot.ballotId}")
            }else if(ballot.votingType == BallotVoteType.OpenVote.votingType)
            {
                onNavigate("vote/openvoting/${ballot.ballotId}")
            }
        }, onClickJoinBallot = {
            ballotsViewModel.AddBallot(ballot)
            val photo = VoteMeLocalStorage.shared().selfie
            if(photo==null) {
                // Without a stored selfie, the user is sent to the voter id screen instead of
                // registering, since register needs the photo.
                onNavigate("voterid")
            }else{
                // On success the join is recorded, so the button changes to cast vote, and
                // JoinBallotHandler subscribes to the ballot's topic and opens its vote screen.
                ballotJoinViewModel.register(ballot.ballotId,
                    VoteMeLocalStorage.shared().phoneNumber,
                    VoteMeLocalStorage.shared().activationKey,
                    photo,
                    {
                        VoteMeLocalStorage.shared().addToMyJoinedBallots(ballot.ballotId)
                        // JoinBallotHandler(ballot, onNavigate) returns a function that is applied
                        // at once to the success callback's value.
                        JoinBallotHandler(ballot, onNavigate)(it)
                    },
                    JoinErrorHandler(onDisplayError)
                )
            }
        },
            onClickShowResults = {
                ballotsViewModel.AddBallot(ballot)
                MainScope().launch(block = ResultsNavigationCoroutine(ballot, onNavigate))
            },
            onClickSetVoterID = {
                ballotsViewModel.AddBallot(ballot)
                onNavigate("voterid")
            })
    }
}

/**
 * Lays out the ballot page; the share button appears only while the ballot is Running.
 */
@Composable
fun BallotInfoView(
    ballot: BallotInfoOutput,
    modifier: Modifier = Modifier,
    onClickCastVote: () -> Unit,
    onClickJoinBallot:() -> Unit,
    onClickShowResults:() -> Unit,
    onClickSetVoterID:() -> Unit
) {
    // getByValue can return null, which is not Running, so an unrecognised status hides the share
    // button here.
    val status: BallotStatus? = BallotStatus.getByValue(ballot.status)
    val context = LocalContext.current
    // remember without keys computes these once for this composable's lifetime instead of on every
    // recomposition; the density chooses which banner resolution to request.
    val displayMetrics = remember { context.resources.displayMetrics }
    val banner = remember { ballot.getBannnerForResolution(displayMetrics.density) }
    Column(modifier = modifier.fillMaxWidth()){
        // With no banner, the image slot is left out entirely rather than drawn as an empty 75 dp
        // area.
        if(banner != null) {
            Image(
                painter = rememberCoilPainter(
                    request = banner,
                    fadeIn = true
                ),
                contentDescription = "Ballot banner",
                modifier = Modifier
                    .fillMaxWidth()
                    .defaultMinSize(minHeight = 75.dp),
                contentScale = ContentScale.Crop
            )
        }
        Column(modifier = Modifier.padding(16.dp)) {
            BallotHeaderView(ballot)
            Text(
                modifier = Modifier.padding(bottom = 16.dp),
                text = ballot.title,
                style = MaterialTheme.typography.h2,
                color = MaterialTheme.colors.primary,
            )
            // The description scrolls on its own and shares spare height with the spacer below by
            // weight, 3 against 0.1; of 310 dp spare, about 300 dp goes to the description and 10
            // dp to the spacer.
            Column(modifier = modifier.weight(3f).verticalScroll(state = rememberScrollState())){
                Text(
                    modifier = Modifier
                        .fillMaxSize(),
                    text = ballot.description,
                    style = MaterialTheme.typography.body1,
                )
            }
            Spacer(modifier = Modifier.weight(0.1f))
            BallotJoinBottomView(ballot, Modifier.padding(top=4.dp, bottom = 4.dp),
                onClickCastVote = onClickCastVote,
                onClickJoinBallot = onClickJoinBallot,
                onClickShowResults = onClickShowResults,
                onClickSetVoterID = onClickSetVoterID)
            if(status == BallotStatus.Running) {
                BallotShareView(ballot, Modifier.padding(top=4.dp, bottom = 4.dp))
            }
        }
    }
}


/**
 * Previews only the idle placeholder, since the detail views need a real ballot.
 */
@Preview("Default")
@Composable
fun DefaultBallotInfoViewPreview() {
    VoteMeAppTheme {
        IdleView()
    }
}

@Composable
fun BallotShareView(ballot: BallotInfoOutput, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    OutlinedButton(
        onClick = { ShareBallot(ballot,context) },
        modifier = modifier.fillMaxWidth()
    ) {
        Text(text = context.getString(R.string.ballot_info_btn_invite), modifier = Modifier.padding(top=4.dp, bottom = 4.dp))
    }
}

/**
 * Shares the ballot link as plain text, built as the configured prefix followed by the ballot id,
 * for example prefix plus 42. Wrapping it in createChooser makes the system ask which app to use
 * each time.
 */
fun ShareBallot(ballot: BallotInfoOutput, context: Context) {
    val ballotURL = "${VoteMeConstants.BALLOT_URL_PREFIX}${ballot.ballotId}"
    val sendIntent: Intent = Intent()
    sendIntent.action = Intent.ACTION_SEND
    sendIntent.putExtra(Intent.EXTRA_TEXT, ballotURL)
    sendIntent.putExtra(Intent.EXTRA_TITLE, context.getString(R.string.ballot_vote_share_title))
    sendIntent.type = "text/plain"

    val shareIntent = Intent.createChooser(sendIntent, context.getString(R.string.ballot_vote_share_title))
    context.startActivity(shareIntent)
}

/**
 * Shows running or closed on the left and the closing time on the right; any status other than
 * Running, including an unknown one, reads as closed.
 */
@Composable
fun BallotHeaderView(ballot: BallotInfoOutput, modifier: Modifier = Modifier) {
    val status: BallotStatus? = BallotStatus.getByValue(ballot.status)
    val context = LocalContext.current

    Row(verticalAlignment = Alignment.Top, modifier = modifier.padding(bottom = 16.dp)){
        if(status == BallotStatus.Running) {
            Text(
                text = context.getString(R.string.ballot_info_status_running),
                style = MaterialTheme.typography.body2
            )
        }else{
            Text(
                text = context.getString(R.string.ballot_info_status_closed),
                style = MaterialTheme.typography.body2
            )
        }
        // The weighted spacer takes the leftover width, pushing the date to the row's end.
        Spacer(modifier = Modifier.weight(1f))
        // Uses the default locale's default date and time styles.
        Text(
            text = DateFormat.getDateTimeInstance().format(ballot.closingTimeAt),
            style = MaterialTheme.typography.body2,
            textAlign = TextAlign.End
        )
    }
}

/**
 * Chooses a single bottom control. A Running ballot shows cast vote if the user has joined, join
 * if they have an identity but have not joined, and otherwise a join label that leads to the voter
 * id step. Finished shows results only with a valid identity. Computing and HaveNoWinner show
 * fixed messages, and any other status, including null, draws nothing.
 */
@Composable
fun BallotJoinBottomView(
    ballot: BallotInfoOutput,
    modifier: Modifier = Modifier,
    onClickCastVote: () -> Unit,
    onClickJoinBallot:() -> Unit,
    onClickShowResults:() -> Unit,
    onClickSetVoterID:() -> Unit
) {
    val context = LocalContext.current
    val status: BallotStatus? = BallotStatus.getByValue(ballot.status)
    // Both flags are read from local storage when this composable enters the composition and kept
    // across recompositions.
    val hasValidIdentity = remember { VoteMeLocalStorage.shared().hasValidIdentity() }
    val isJoined = remember { VoteMeLocalStorage.shared().isJoinedBallot(ballot.ballotId) }

    when(status) {
        BallotStatus.Running -> {
            if(hasValidIdentity) {
                if(isJoined) {
                    BottomButton(context.getString(R.string.ballot_info_btn_cast), onClickCastVote, modifier)
                }else {
                    BottomButton(context.getString(R.string.ballot_info_btn_join), onClickJoinBallot, modifier)
                }
            }else {
                // Same join label, but it routes to the voter id step, since no valid identity is
                // stored yet.
                BottomButton(context.getString(R.string.ballot_info_btn_join), onClickSetVoterID, modifier)
            }
        }
        BallotStatus.Finished -> {
            if(hasValidIdentity) {
                BottomButton(context.getString(R.string.ballot_info_btn_show_winners), onClickShowResults, modifier)
            }else{
                BottomInfoButton(context.getString(R.string.ballot_info_status_not_member), modifier)
            }
        }
        BallotStatus.Computing -> {
            BottomInfoButton(context.getString(R.string.ballot_info_status_solving), modifier)
        }
        BallotStatus.HaveNoWinner -> {
            BottomInfoButton(context.getString(R.string.ballot_info_status_no_winner), modifier)
        }
        else -> {
        }
    }
}

/**
 * Full-width action button used by every state that has an action.
 */
@Composable
fun BottomButton(title: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    Button(
        onClick = onClick,
        modifier = modifier.fillMaxWidth()
    ) {
        Text(text = title, modifier = Modifier.padding(top=4.dp,bottom = 4.dp))
    }
}

/**
 * Styled like a button, but its click does nothing; it carries status messages and adds vertical
 * padding outside the button that BottomButton does not.
 */
@Composable
fun BottomInfoButton(title: String, modifier: Modifier = Modifier) {
    Button(
        onClick = {},
        modifier = modifier.fillMaxWidth().padding(top=8.dp, bottom = 8.dp)
    ) {
        Text(text = title, modifier = Modifier.padding(top=4.dp,bottom = 4.dp))
    }
}
