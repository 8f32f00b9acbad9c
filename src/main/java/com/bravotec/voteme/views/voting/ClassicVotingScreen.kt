/*
 * Builds the classic voting screen for one ballot: a scaffold whose body follows the load state of
 * a question view model and, once loaded, lists questions a member can tick, with discard and
 * submit buttons below. One view model supplies the questions and load state; the other holds the
 * ticked and the already submitted question ids. Both are built from the ballot id plus the member
 * id and activation key in local storage. Taps go through ToggleQuestionOption into the voting
 * view model, whose sets drive checkmarks and the submit button, while two remembered flags and
 * one shared snackbar report discard and submit.
 */
package com.bravotec.voteme.views.voting

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.bravotec.voteme.R
import com.bravotec.voteme.ModelIO.BallotQuestionsOutput
import com.bravotec.voteme.ModelIO.BallotVoteType
import com.bravotec.voteme.ModelIO.Question
import com.bravotec.voteme.model.BallotClassicVotingViewModel
import com.bravotec.voteme.model.BallotClassicVotingViewModelFactory
import com.bravotec.voteme.model.VotingClassicViewModel
import com.bravotec.voteme.model.VotingClassicViewModelFactory
import com.bravotec.voteme.model.VotingUiState
import com.bravotec.voteme.ui.theme.IOSDarkSecondaryLabel
import com.bravotec.voteme.ui.theme.IOSDarkSystemBackground
import com.bravotec.voteme.ui.theme.IOSDarkSystemGroupedBackground
import com.bravotec.voteme.ui.theme.IOSSecondaryLabel
import com.bravotec.voteme.ui.theme.IOSSystemBackground
import com.bravotec.voteme.ui.theme.IOSSystemGroupedBackground
import com.bravotec.voteme.utils.VoteMeLocalStorage
import com.bravotec.voteme.views.common.AttachmentsView
import com.bravotec.voteme.views.common.EmptyListView
import com.bravotec.voteme.views.common.ErrorView
import com.bravotec.voteme.views.common.IdleView
import com.bravotec.voteme.views.common.LoadingView
import kotlinx.coroutines.launch

/**
 * Screen entry point; the close action pops the back stack, and everything else in the body
 * depends on the question view model's state.
 */
@Composable
fun ClassicVotingScreen(
    navController: NavHostController,
    ballotid: String,
    votingType: BallotVoteType
) {
    val context = LocalContext.current
    // Each flag is kept across recompositions by remember, and the matching dialog is in the
    // composition only while its flag is true.
    val discardDialog = remember { mutableStateOf(false) }
    val submitedDialog = remember { mutableStateOf(false) }

    val localStorage = VoteMeLocalStorage.shared()
    // viewModel() hands back the existing instance for the same store owner, so the factory and
    // its ballot id and credentials only matter when the instance is first created.
    val ballotClassicVotingViewModel: BallotClassicVotingViewModel = viewModel(
        factory = BallotClassicVotingViewModelFactory(ballotid, localStorage.memberId, localStorage.activationKey)
    )

    // The current LiveData value is the initial state, so the first frame shows it instead of
    // null; if the LiveData is still empty, the state is null and the when below falls to its else
    // branch.
    val votingUIState = ballotClassicVotingViewModel.votingUIState.observeAsState(
        ballotClassicVotingViewModel.votingUIState.value)

    // The question view model only reads questions, while this one owns votes, discard and submit;
    // the two are passed together to BallotClassicVotingView.
    val votingClassicViewModel: VotingClassicViewModel = viewModel(
        factory = VotingClassicViewModelFactory(ballotid, votingType, localStorage.memberId, localStorage.activationKey)
    )

    val snackbarHostState = remember { SnackbarHostState() }

    // The scaffold and the dialog callbacks use the same host, so snackbars from submit errors and
    // from discard appear in this scaffold.
    val scaffoldState = rememberScaffoldState(snackbarHostState = snackbarHostState)

    // Tied to the composition, so snackbar coroutines launched here are cancelled when the screen
    // leaves the composition.
    val coroutineScope = rememberCoroutineScope()

    Scaffold(
        scaffoldState = scaffoldState,
        topBar = {
            TopAppBar(
                title = { VotingTypeTitle(votingType, context) },
                actions = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        Icon(imageVector = Icons.Filled.Close, contentDescription = null)
                    }
                }
            )
        }
    ) { padding ->
        when (votingUIState.value) {
            is VotingUiState.Idle -> IdleView()
            is VotingUiState.Loading -> LoadingView(context.getString(R.string.ballot_common_loading))
            is VotingUiState.Empty -> EmptyListView(context.getString(R.string.ballot_common_vote_empty_alert_msg), ReloadQuestions(ballotClassicVotingViewModel))
            is VotingUiState.Error -> ErrorView(context.getString(R.string.ballot_common_loading_error), ReloadQuestionsAction(ballotClassicVotingViewModel))
            is VotingUiState.Success -> {
                // The grouped background and the scaffold padding apply to the whole loaded body,
                // so content stays clear of the top bar.
                val modifier = Modifier
                    .background(if (isSystemInDarkTheme()) IOSDarkSystemGroupedBackground else IOSSystemGroupedBackground)
                    .padding(padding)
                    .fillMaxWidth()
                BallotClassicVotingView(
                    ballotClassicVotingViewModel,
                    votingClassicViewModel,
                    modifier = modifier,
                    // A success opens the submitted dialog; an error is shown in the snackbar, in
                    // the composition-bound scope, since showSnackbar suspends.
                    onClickCastVotes = SubmitVotesAction(votingClassicViewModel, submitedDialog, coroutineScope, snackbarHostState),
                    onClickDiscad = { discardDialog.value = true },
                    onSelectAttachment = OpenPdfPreviewAction(navController)
                )
            }
            else -> {
                // Do nothing
            }
        }

        // Drawn after the when, so the dialog can open over any of the state views while the flag
        // is set.
        if (discardDialog.value) {
            AlertDialog(
                onDismissRequest = { discardDialog.value = false },
                confirmButton = {
                    Button(onClick = {
                        discardDialog.value = false
                        votingClassicViewModel.discardVotes(DiscardErrorHandler(coroutineScope, snackbarHostState))
                        coroutineScope.launch {
                            // Launched in the same click right after discardVotes is called, so
                            // this snackbar does not wait for whatever DiscardErrorHandler later
                            // receives.
                            snackbarHostState.showSnackbar(context.getString(R.string.ballot_vote_discard_btn))
                        }
                    }) {
                        Text(text = context.getString(R.string.ballot_vote_discard_btn))
                    }
                },
                dismissButton = {
                    OutlinedButton(onClick = { discardDialog.value = false }) {
                        Text(text = context.getString(android.R.string.cancel))
                    }
                },
                title = { Text(text = context.getString(R.string.ballot_vote_discard_btn)) }
            )
        }

        // Opened by the submit action on success; both buttons and a dismiss only clear the flag,
        // with no other effect.
        if (submitedDialog.value) {
            AlertDialog(
                onDismissRequest = { submitedDialog.value = false },
                confirmButton = {
                    Button(onClick = { submitedDialog.value = false }) {
                        Text(text = context.getString(android.R.string.ok))
                    }
                },
                dismissButton = {
                    OutlinedButton(onClick = { submitedDialog.value = false }) {
                        Text(text = context.getString(android.R.string.cancel))
                    }
                },
                title = { Text(text = context.getString(R.string.ballot_vote_submit_btn)) }
            )
        }
    }
}

/**
 * Loaded body: a scrolling column of attachments and questions, with the toolbar below it and
 * outside the scroll.
 */
@Composable
fun BallotClassicVotingView(
    questionsViewModel: BallotClassicVotingViewModel,
    votingViewModel: VotingClassicViewModel,
    modifier: Modifier = Modifier, onClickCastVotes: () -> Unit, onClickDiscad: () -> Unit,
    onSelectAttachment: (attachmentLink: String) -> Unit
) {
    // Questions are read straight from their own LiveData rather than from the success state, so a
    // null value draws nothing even while the state is Success.
    val ballotInfoQuestions = questionsViewModel.questions.observeAsState(questionsViewModel.questions.value).value

    if (ballotInfoQuestions != null) {
        Column (modifier = modifier) {
            Column(modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp).verticalScroll(
                rememberScrollState()
            )) {
                // The attachment block and its 16dp gap appear only when the ballot has at least
                // one attachment.
                if (ballotInfoQuestions.attachments.count() > 0) {
                    AttachmentsView(attachments = ballotInfoQuestions.attachments, onSelectAttachment = onSelectAttachment)
                    Spacer(modifier = Modifier.height(16.dp))
                }
                BallotQuestionsView(ballotInfoQuestions = ballotInfoQuestions, votingViewModel = votingViewModel)
            }
            // The weighted spacer takes the height the questions leave unused, so with a short
            // list the toolbar still sits at the bottom of the column.
            Spacer(modifier = Modifier.weight(0.1f))
            BallotVotingBottomToolbarView(votingViewModel, onClickCastVotes = onClickCastVotes, onClickDiscad = onClickDiscad)
        }
    }
}

/**
 * Renders each question as a row and picks the row type from the voting view model's two id sets.
 */
@Composable
fun BallotQuestionsView(
    ballotInfoQuestions: BallotQuestionsOutput,
    votingViewModel: VotingClassicViewModel,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // The !! requires both LiveData objects to hold a value before this runs; an empty one throws
    // a NullPointerException on the first composition.
    val votedQuestions = votingViewModel.votedQuestions.observeAsState(votingViewModel.votedQuestions.value!!)
    val submitedQuestions = votingViewModel.submitedQuestions.observeAsState(votingViewModel.submitedQuestions.value!!)
    // remember has no key, so the footer is chosen from the isPublicVote seen on the first
    // composition and kept while this composable stays in the composition.
    val footer = remember { if (ballotInfoQuestions.isPublicVote) {
        context.getString(R.string.ballot_question_public_vote_footer) }
        else {
        context.getString(R.string.ballot_question_secret_vote_footer)
    } }

    Column(modifier = modifier) {
        Text(
            text = context.getString(R.string.ballot_questions_header).uppercase(),
            modifier = Modifier.padding(top = 4.dp, bottom = 4.dp),
            style = MaterialTheme.typography.caption.copy(color = if (isSystemInDarkTheme()) IOSDarkSecondaryLabel else IOSSecondaryLabel)
        )
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .clip(shape = RoundedCornerShape(10.dp)),
            color = if (isSystemInDarkTheme()) IOSDarkSystemBackground else IOSSystemBackground
        ) {
            Column(verticalArrangement = Arrangement.SpaceAround) {
                // Submitted ids take priority: a question in both sets is drawn as a submitted row
                // and cannot be toggled again.
                ballotInfoQuestions.questions.forEach { question ->
                    if (submitedQuestions.value.contains(question.id)) {
                        OptionItemSubmited(item = question)
                    } else {
                        // checked is true when the id is in the voted set, so a tap updates that
                        // set through the view model and the recomposition moves the checkmark.
                        OptionItem(item = question, checked = votedQuestions.value.contains(question.id), onClick = ToggleQuestionOption(votingViewModel))
                    }
                    // A divider follows every row, including the last one.
                    Divider()
                }
            }
        }
        Text(
            text = footer,
            modifier = Modifier.padding(top = 4.dp, bottom = 4.dp),
            style = MaterialTheme.typography.caption.copy(color = if (isSystemInDarkTheme()) IOSDarkSecondaryLabel else IOSSecondaryLabel)
        )
    }
}

/**
 * Discard on the left and submit on the right; submit is enabled only when at least one question
 * is ticked.
 */
@Composable
fun BallotVotingBottomToolbarView(
    votingViewModel: VotingClassicViewModel, modifier: Modifier = Modifier, onClickCastVotes: () -> Unit,
    onClickDiscad: () -> Unit
) {
    // Observes the same voted set as the question rows, so the button's enabled state changes on
    // the same recomposition as a checkmark.
    val votedQuestions = votingViewModel.votedQuestions.observeAsState(votingViewModel.votedQuestions.value!!)
    val context = LocalContext.current

    Row(
        modifier = modifier
            .background(color = MaterialTheme.colors.background)
            .padding(8.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Button(onClick = onClickDiscad, modifier = Modifier) {
            Text(
                text = context.getString(R.string.ballot_vote_discard_btn),
                modifier = Modifier.padding(top = 4.dp, bottom = 4.dp)
            )
        }
        // Weight 1f takes all the width left over by the two buttons, pushing submit to the far
        // end.
        Spacer(modifier = Modifier.weight(1f))
        // For example, zero ticked questions gives size 0, so the button stays disabled and
        // onClickCastVotes cannot fire.
        Button(onClick = onClickCastVotes, enabled = votedQuestions.value.size > 0) {
            Text(
                text = context.getString(R.string.ballot_vote_submit_btn),
                modifier = Modifier.padding(top = 4.dp, bottom = 4.dp)
            )
        }
    }
}

/**
 * Tappable question row that hands the whole Question, not only its id, to onClick.
 */
@Composable
fun OptionItem(
    item: Question,
    checked: Boolean,
    modifier: Modifier = Modifier,
    onClick: (question: Question) -> Unit
) {
    Row(
        modifier = modifier
            .clickable(onClick = {
                onClick(item)
            })
            .padding(horizontal = 16.dp, vertical = 12.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = item.content,
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.body1
        )
        Spacer(modifier = Modifier.weight(0.1f))
        // The unchecked branch puts an empty box of the same size where the checkmark goes, so
        // ticking a row does not shift its text.
        if (checked) {
            // The 24dp box minus 4dp padding on each side leaves 16dp for the checkmark drawing.
            Image(
                modifier = Modifier
                    .defaultMinSize(minWidth = 24.dp, minHeight = 24.dp)
                    .width(24.dp)
                    .height(24.dp)
                    .padding(start = 4.dp, end = 4.dp),
                painter = painterResource(id = R.drawable.ic_checkmark),
                colorFilter = ColorFilter.tint(MaterialTheme.colors.onSurface), contentDescription = null
            )
        } else {
            Box(
                modifier = Modifier
                    .defaultMinSize(minWidth = 24.dp, minHeight = 24.dp)
                    .width(24.dp)
                    .height(24.dp)
                    .padding(start = 4.dp, end = 4.dp))
        }

    }
}

/**
 * Read-only row for a question already submitted: it has no click handler, and its checkmark is
 * always drawn.
 */
@Composable
fun OptionItemSubmited(
    item: Question,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .padding(horizontal = 16.dp, vertical = 12.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = item.content,
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.body1
        )
        Spacer(modifier = Modifier.weight(0.1f))
        Image(
            modifier = Modifier
                .defaultMinSize(minWidth = 24.dp, minHeight = 24.dp)
                .width(24.dp)
                .height(24.dp)
                .padding(start = 4.dp, end = 4.dp),
            painter = painterResource(id = R.drawable.ic_checkmark),
            colorFilter = ColorFilter.tint(MaterialTheme.colors.onSurface.copy(alpha = 0.3F)), contentDescription = null
        )

    }
}
