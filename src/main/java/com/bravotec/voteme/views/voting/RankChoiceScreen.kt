/*
 * Shows a ballot's questions as a list the voter can reorder to rank them, then lets the voter
 * discard or cast that ranking. RankChoiceScreen gets two view models from the current
 * ViewModelStoreOwner: the classic voting model loads the questions and its VotingUiState picks
 * what is shown, while the rank choice model holds the current order and the reordered flag. On
 * success, BallotRankVotingView seeds the rank model with the ballot's question ids.
 * BallotQuestionsOrderView draws one OptionOderItem per id in the current order, and the bottom
 * toolbar enables Submit only once reordered is true. The discard and submitted dialogs sit in
 * screen-level state and are drawn on top of whatever view is showing.
 */
package com.bravotec.voteme.views.voting

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.rememberScaffoldState
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.bravotec.voteme.ModelIO.BallotQuestionsOutput
import com.bravotec.voteme.ModelIO.Question
import com.bravotec.voteme.R
import com.bravotec.voteme.model.BallotClassicVotingViewModel
import com.bravotec.voteme.model.BallotClassicVotingViewModelFactory
import com.bravotec.voteme.model.VotingRankChoiceViewModel
import com.bravotec.voteme.model.VotingRankChoiceViewModelFactory
import com.bravotec.voteme.model.VotingUiState
import com.bravotec.voteme.ui.theme.IOSDarkSecondaryLabel
import com.bravotec.voteme.ui.theme.IOSDarkSystemBackground
import com.bravotec.voteme.ui.theme.IOSDarkSystemGroupedBackground
import com.bravotec.voteme.ui.theme.IOSSecondaryLabel
import com.bravotec.voteme.ui.theme.IOSSystemBackground
import com.bravotec.voteme.ui.theme.IOSSystemGroupedBackground
import com.bravotec.voteme.ui.theme.VoteMeAppTheme
import com.bravotec.voteme.utils.VoteMeLocalStorage
import com.bravotec.voteme.views.common.AttachmentsView
import com.bravotec.voteme.views.common.EmptyListView
import com.bravotec.voteme.views.common.ErrorView
import com.bravotec.voteme.views.common.IdleView
import com.bravotec.voteme.views.common.LoadingView
import java.util.Locale

/**
 * Screen entry point for one ballot. The ballotid and the member id and activation key from
 * VoteMeLocalStorage go to both view model factories, and dialog visibility is kept in remembered
 * state that outlives recompositions.
 */
@Composable
fun RankChoiceScreen(navController: NavHostController,
                     ballotid: String){

    val context = LocalContext.current
    // Set by the toolbar's Discard button and cleared by dismissing the dialog. The discard action
    // also receives it.
    val discardDialog = remember { mutableStateOf(false) }
    // Handed to the submit action as a MutableState, and cleared by the dialog's button or by
    // dismissing it.
    val submitedDialog = remember { mutableStateOf(false) }

    // viewModel keys by class inside the owner, so a recomposition gets the same instance back.
    // The factory and its arguments only matter the first time the model is created.
    val questionsViewModel: BallotClassicVotingViewModel = viewModel(
        modelClass = BallotClassicVotingViewModel::class.java,
        viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) { "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner" },
        factory =  BallotClassicVotingViewModelFactory(
            ballotid,
            VoteMeLocalStorage.shared().getMemberId(),
            VoteMeLocalStorage.shared().getActivationKey())
    )

    // Starts from the LiveData's current value so the first frame matches it, then recomposes the
    // content whenever votingUIState posts a new state.
    val questionsUIState = questionsViewModel.votingUIState.observeAsState(questionsViewModel.votingUIState.value)

    // Takes the same ballot id and credentials as the questions model and lives in the same owner,
    // so both models share the screen's lifetime.
    val votingViewModel: VotingRankChoiceViewModel = viewModel (
        modelClass = VotingRankChoiceViewModel::class.java,
        viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) { "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner" },
        factory =  VotingRankChoiceViewModelFactory(
            ballotid,
            VoteMeLocalStorage.shared().getMemberId(),
            VoteMeLocalStorage.shared().getActivationKey())
    )

    // Passed to the Scaffold and to both vote actions, so any snackbar they show appears in this
    // screen's scaffold.
    val snackbarHostState = remember { SnackbarHostState() }
    // Scope tied to this composition. Coroutines the actions launch in it are cancelled when the
    // screen leaves composition.
    val coroutineScope = rememberCoroutineScope()

    // The content lambda's padding value `it` keeps the body clear of the top bar. It is applied
    // in the Success branch after the background, so the background colour also fills the padded
    // area.
    Scaffold(scaffoldState = rememberScaffoldState(snackbarHostState = snackbarHostState),
        topBar = { TopAppBar(
            title = { Text(context.getString(R.string.ballot_rank_choice_vote_header)) },
            actions = {
                IconButton(onClick = { navController.popBackStack() }) {
                    // Decorative icon. The button itself closes the screen by popping the back
                    // stack.
                    Icon(Icons.Filled.Close, contentDescription = null)
                }
            }
        ) }
    ) {it ->
        when (questionsUIState.value) {
            is VotingUiState.Idle -> {IdleView()}
            is VotingUiState.Loading -> {LoadingView(message  = context.getString(R.string.ballot_common_loading))}
            is VotingUiState.Empty ->
                EmptyListView(message  = context.getString(R.string.ballot_common_vote_empty_alert_msg)) {
                    // Empty and Error both retry the same way, by asking the questions model to
                    // load again, which sends the UI state back through this when.
                    questionsViewModel.loadQuestions()
                }
            is VotingUiState.Error ->
                ErrorView(message = context.getString(R.string.ballot_common_loading_error), onRefresh = {
                    questionsViewModel.loadQuestions()
                })
            is VotingUiState.Success -> {
                // Only the Success state shows the voting UI. Idle, Loading, Empty and Error each
                // have their own view, and any other state draws nothing here.
                BallotRankVotingView(
                    questionsViewModel = questionsViewModel,
                    votingViewModel = votingViewModel,
                    modifier = Modifier
                        .background(
                            if (isSystemInDarkTheme()) IOSDarkSystemGroupedBackground else IOSSystemGroupedBackground
                        )
                        .padding(it)
                        .fillMaxWidth(),
                    onClickCastVotes = {
                        RankChoiceSubmitVotesAction(votingViewModel, submitedDialog, coroutineScope, snackbarHostState)()
                    },
                    onClickDiscad = {
                        discardDialog.value = true
                    },
                    onSelectAttachment = OpenPdfPreviewAction(navController)
                )
            }
            else -> {}
        }
        //Dialogs
        if (discardDialog.value) {
            // Drawn after the when, so the dialog can appear over any state. Tapping outside
            // closes it without discarding anything.
            AlertDialog(
                onDismissRequest = { discardDialog.value = false },
                buttons = {
                    Row(
                        modifier = Modifier.padding(8.dp).fillMaxWidth(),
                        horizontalArrangement = Arrangement.End
                    ) {
                        // Builds the discard handler from the dialog state, the rank model, the
                        // scope and the snackbar host, then calls it at once.
                        Button(onClick = {
                            RankChoiceDiscardVotesAction(discardDialog, votingViewModel, coroutineScope, snackbarHostState)()
                        }) {
                            Text(context.getString(R.string.ballot_vote_discard_btn))
                        }
                    }
                },
                title = { Text(context.getString(R.string.ballot_vote_discard_alert_title)) },
                text = { Text(context.getString(R.string.ballot_vote_discard_alert_msg)) }
            )
        }
        // Like the discard dialog, this depends only on submitedDialog, so it stays visible until
        // dismissed, whatever the load state is.
        if (submitedDialog.value) {
            AlertDialog(
                onDismissRequest = { submitedDialog.value = false },
                buttons = {
                    Row(
                        modifier = Modifier.padding(8.dp).fillMaxWidth(),
                        horizontalArrangement = Arrangement.End
                    ) {
                        // Only closes the dialog and has no other effect on the votes.
                        Button(onClick = { submitedDialog.value = false }) {
                            Text(context.getString(R.string.ballot_vote_submited_alert_btn))
                        }
                    }
                },
                title = { Text(context.getString(R.string.ballot_vote_submited_alert_title)) },
                text = { Text(context.getString(R.string.ballot_vote_submited_alert_msg)) }
            )
        }
    }
}

/**
 * Lays out the attachments, the ranking list and a toolbar held at the bottom. Nothing is drawn
 * while the questions LiveData is null.
 */
@Composable
fun BallotRankVotingView(
    questionsViewModel: BallotClassicVotingViewModel,
    votingViewModel: VotingRankChoiceViewModel,
    modifier: Modifier = Modifier,
    onClickCastVotes: () -> Unit,
    onClickDiscad: () -> Unit,
    onSelectAttachment: (String) -> Unit
) {

    // When the loaded ballot changes, the block below recomposes, and that runs the id seeding
    // again.
    val questions  = questionsViewModel.questions.observeAsState(questionsViewModel.questions.value)

    // setInitalOrder runs on every recomposition of this block. It receives the ids in the order
    // the ballot lists them, for example ids [a, b, c] for three questions.
    questions.value?.let { questionsData ->

        votingViewModel.setInitalOrder(questionsData.questions.map { it.id })

        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                modifier = Modifier.padding(16.dp, 16.dp, 16.dp, 0.dp)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ){
                // Attachments are shown only when the list has at least one entry, with a 16dp gap
                // before the ranking list.
                if (questionsData.attachments.size > 0) {
                    AttachmentsView(questionsData.attachments, onSelectAttachment = onSelectAttachment)
                    Spacer(modifier = Modifier.height(16.dp))
                }

                BallotQuestionsOrderView(
                    ballotInfoQuestions = questionsData,
                    votingViewModel = votingViewModel
                )
            }

            //Bottom Toolbar
            Spacer(modifier = Modifier.weight(0.1f))
            // The preceding Spacer is the Column's only weighted child, so it takes all leftover
            // height and pushes this toolbar to the bottom, whatever its weight value.
            BallotRankVotingBottomToolbarView(
                votingViewModel = votingViewModel,
                onClickCastVotes = onClickCastVotes,
                onClickDiscad = onClickDiscad
            )

        }
    }
}

/**
 * Renders the ranked list from orderedQuestions, not from the ballot's own order. Each id is
 * looked up in ballotInfoQuestions to get its text.
 */
@Composable
fun BallotQuestionsOrderView(
    ballotInfoQuestions: BallotQuestionsOutput,
    votingViewModel: VotingRankChoiceViewModel,
    modifier: Modifier = Modifier) {

    val context = LocalContext.current
    // The initial value is read with !!, so orderedQuestions must already hold a list when this
    // composes.
    val currentQuestions  = votingViewModel.orderedQuestions.observeAsState(votingViewModel.orderedQuestions.value!!)
    // Computed once on first composition and kept across recompositions, so the footer shows
    // whatever isPublicVote was at that moment.
    val footerText = remember {
        if (ballotInfoQuestions.isPublicVote) {
            context.getString(R.string.ballot_question_public_vote_footer)
        } else {
            context.getString(R.string.ballot_question_secret_vote_footer)
        }
    }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Locale.ROOT makes the uppercase conversion independent of the device locale.
        Text(text = context.getString(R.string.ballot_rank_choice_vote_header).uppercase(Locale.ROOT),
            modifier = Modifier.padding(top = 4.dp, bottom = 4.dp),
            style = MaterialTheme.typography.caption.copy(
                color = if (isSystemInDarkTheme()) IOSDarkSecondaryLabel else IOSSecondaryLabel
            )
        )

        Surface(
            modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)),
            color = if (isSystemInDarkTheme()) IOSDarkSystemBackground else IOSSystemBackground
        ) {
            Column(
                verticalArrangement = Arrangement.SpaceAround,
                horizontalAlignment = Alignment.Start
            ) {
                // The row order follows the rank model, and the index decides which row hides its
                // up arrow. Every id must match a question in the ballot, otherwise the !! lookup
                // throws.
                currentQuestions.value.forEachIndexed { index, questionId ->
                    val question = ballotInfoQuestions.questions.find { it.id == questionId }!!
                    OptionOderItem(item = question,
                        isFirstItem = index == 0,
                        onClickUp = BallotQuestionsOrderViewUp(votingViewModel),
                        onClickDown = BallotQuestionsOrderViewDown(votingViewModel))
                    Divider()
                }
            }
        }

        Text(text = footerText,
            modifier = Modifier.padding(0.dp, 4.dp, 0.dp, 4.dp),
            style = MaterialTheme.typography.caption.copy(
                color = if (isSystemInDarkTheme()) IOSDarkSecondaryLabel else IOSSecondaryLabel
            )
        )
    }
}

/**
 * Discard is always enabled, but Submit follows the reordered LiveData, so votes can't be cast
 * until it reports true.
 */
@Composable
fun BallotRankVotingBottomToolbarView(
    votingViewModel: VotingRankChoiceViewModel,
    modifier: Modifier = Modifier,
    onClickCastVotes: () -> Unit,
    onClickDiscad: () -> Unit){

    // As with orderedQuestions, reordered must hold a value before first composition, because its
    // initial value is read with !!.
    val reordered  = votingViewModel.reordered.observeAsState(votingViewModel.reordered.value!!)
    val context = LocalContext.current
    Row(
        modifier = modifier
            .background(MaterialTheme.colors.background)
            .padding(8.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Button(onClick = onClickDiscad) {
            Text(context.getString(R.string.ballot_vote_discard_btn), modifier = Modifier.padding(0.dp, 4.dp, 0.dp, 4.dp))
        }
        // The weighted spacer pushes Submit to the far end of the row, with Discard on the start
        // side.
        Spacer(modifier = Modifier.weight(1f))
        Button(onClick = onClickCastVotes, enabled = reordered.value) {
            Text(context.getString(R.string.ballot_vote_submit_btn), modifier = Modifier.padding(0.dp, 4.dp, 0.dp, 4.dp))
        }
    }
}

/**
 * One ranking row: the question text, plus up and down buttons that pass this Question to the
 * callbacks.
 */
@Composable
fun OptionOderItem(
    item: Question,
    isFirstItem: Boolean,
    modifier: Modifier = Modifier,
    onClickUp: (Question) -> Unit,
    onClickDown: (Question) -> Unit
){
    Row(
        modifier = modifier
            .padding(16.dp, 12.dp, 16.dp, 12.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The Text (weight 1f) and the Spacer (weight 0.1f) split the width left after the fixed
        // 24dp slots in a ratio of 10 to 1. For example, 220dp left over gives 200dp for the text
        // and 20dp for the gap.
        Text(
            text =  item.content,
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.body1
        )

        //Actions
        Spacer(modifier = Modifier.weight(0.1f))
        // The first row has nothing above it, so an empty 24dp Box takes the up arrow's place and
        // keeps the down arrows in line with the other rows.
        if (isFirstItem) {
            Box(modifier = Modifier.size(24.dp))
        } else {
            IconButton(
                onClick = { onClickUp(item) },
                modifier = Modifier.size(24.dp)
            ) {
                Icon(Icons.Default.KeyboardArrowUp, contentDescription = "Up")
            }
        }
        // The down arrow is shown on every row, the last one included.
        IconButton(
            onClick = { onClickDown(item) },
            modifier = Modifier.size(24.dp)
        ) {
            Icon(Icons.Default.KeyboardArrowDown, contentDescription = "Down")
        }
    }
}

@Preview
@Composable
fun OptionOderItemPreview() {
    VoteMeAppTheme {
    }
}
