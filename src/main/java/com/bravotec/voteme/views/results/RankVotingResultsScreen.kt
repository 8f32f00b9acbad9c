/*
 * Shows a rank-choice ballot's voting results on a Compose screen. RankVotingResultsScreen builds
 * an AnswersViewModel for the ballot, using the member id and activation key from
 * VoteMeLocalStorage, and passes it to BallotRankVotingResultsView. That view switches on the view
 * model's UI state and, in Success, hands off to BallotRankResultsView, which reads a separate
 * votingResults LiveData. The results show optional attachments, then one row per question with
 * its stored integer or a dropout label, then the section drawn by BallotPresenceView.
 */
package com.bravotec.voteme.views.results

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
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
import com.bravotec.voteme.ModelIO.Question
import com.bravotec.voteme.ModelIO.StoreAnswersOutput
import com.bravotec.voteme.R
import com.bravotec.voteme.model.AnswersViewModel
import com.bravotec.voteme.model.AnswersViewModelFactory
import com.bravotec.voteme.model.ClassicVotingResultsResultsUiState
import com.bravotec.voteme.ui.theme.IOSDarkSecondaryLabel
import com.bravotec.voteme.ui.theme.IOSDarkSystemBackground
import com.bravotec.voteme.ui.theme.IOSDarkSystemGroupedBackground
import com.bravotec.voteme.ui.theme.IOSSecondaryLabel
import com.bravotec.voteme.ui.theme.IOSSystemBackground
import com.bravotec.voteme.ui.theme.IOSSystemGroupedBackground
import com.bravotec.voteme.utils.DataUrlProvider
import com.bravotec.voteme.utils.VoteMeLocalStorage
import com.bravotec.voteme.views.common.AttachmentsView
import com.bravotec.voteme.views.common.EmptyListView
import com.bravotec.voteme.views.common.ErrorView
import com.bravotec.voteme.views.common.ErrorViewRefreshButton
import com.bravotec.voteme.views.common.IdleView
import com.bravotec.voteme.views.common.LoadingView

@Composable
fun RankVotingResultsScreen(
    navController: NavHostController,
    ballotid: String
) {
    val context = LocalContext.current
    val scaffoldState = rememberScaffoldState(snackbarHostState = remember { SnackbarHostState() })
    // viewModel() scopes the instance to the current ViewModelStoreOwner, so the factory and its
    // ballot id and credentials are used only when no instance exists yet. Later recompositions
    // get the same view model back.
    val answersViewModel: AnswersViewModel = viewModel(
        factory = AnswersViewModelFactory(ballotid,
            VoteMeLocalStorage.shared().memberId,
            VoteMeLocalStorage.shared().activationKey)
    )

    // The trailing empty lambda after onSelectAttachment is the onQuestionClick argument, so
    // whatever question callback the rows trigger does nothing on this screen.
    Scaffold(
        content = { innerPadding ->
            BallotRankVotingResultsView(answersViewModel = answersViewModel,
                modifier = Modifier
                    .background(
                        if (isSystemInDarkTheme()) IOSDarkSystemGroupedBackground
                        else IOSSystemGroupedBackground
                    )
                    .padding(innerPadding)
                    .fillMaxSize(),
                onSelectAttachment = {
                    DataUrlProvider.saveUrl(it)
                    navController.navigate("preview/pdf"){
                        // The "preview/pdf" route carries no argument, so the attachment URL is
                        // saved through DataUrlProvider before navigating. launchSingleTop keeps
                        // repeated taps from stacking a second preview on top of an existing one.
                        launchSingleTop = true
                    }
                }) { }
        },
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        text = context.getString(R.string.ballot_answers_fragment_title),
                        style = MaterialTheme.typography.h5
                    )
                },
                actions = {
                }
            )
        },
        scaffoldState = scaffoldState
    )
}

/**
 * Picks what to draw from the view model's UI state. Idle, Loading, Empty and Error each get a
 * shared placeholder view, and only Success renders the results.
 */
@Composable
fun BallotRankVotingResultsView(
    answersViewModel: AnswersViewModel,
    modifier: Modifier = Modifier,
    onSelectAttachment: (String) -> Unit,
    onQuestionClick: (Question) -> Unit,
){
    val context = LocalContext.current
    // The LiveData's current value is the initial state, so the first frame shows the latest state
    // it holds rather than starting from null.
    val votingResultsUIState by answersViewModel.votingResultsUIState.observeAsState(answersViewModel.votingResultsUIState.value)

    // A null state matches none of the branches and falls to else, which draws nothing.
    when(votingResultsUIState) {
        is ClassicVotingResultsResultsUiState.Idle -> IdleView()
        is ClassicVotingResultsResultsUiState.Loading -> LoadingView(
            message = context.getString(R.string.ballot_common_voting_results_loading)
        )
        is ClassicVotingResultsResultsUiState.Empty -> EmptyListView(
            message = context.getString(R.string.ballot_common_voting_results_loading_empty)) {
            // The Empty and Error views both retry by calling loadVotingResults again, which lets
            // the observed state change and recompose this view.
            answersViewModel.loadVotingResults()
        }
        is ClassicVotingResultsResultsUiState.Error ->
            ErrorView(message = (votingResultsUIState as ClassicVotingResultsResultsUiState.Error).exception.localizedMessage) {
                answersViewModel.loadVotingResults()
            }
        is ClassicVotingResultsResultsUiState.Success -> {
            // Success only decides that results are shown. The results themselves come from a
            // different LiveData, which may still be null.
            BallotRankResultsView(answersViewModel, modifier, onSelectAttachment, onQuestionClick)
        }
        else -> {}
    }
}

@Composable
fun BallotRankResultsView(
    answersViewModel: AnswersViewModel,
    modifier: Modifier = Modifier,
    onSelectAttachment: (String) -> Unit,
    onQuestionClick: (Question) -> Unit,
){
    val context = LocalContext.current
    val votingResults by answersViewModel.votingResults.observeAsState(answersViewModel.votingResults.value) // Voting Results Model
    // A Success state with no results object falls back to an error view whose refresh button
    // reloads.
    if (votingResults == null) {
        ErrorViewRefreshButton(message = context.getString(R.string.ballot_common_voting_results_error_msg)) {
            answersViewModel.loadVotingResults()
        }
    }
    else {
        Column (modifier = modifier) {
            // Padding is applied before verticalScroll, so it stays outside the scrolling viewport
            // while the content inside scrolls.
            Column(
                modifier = Modifier
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                    .verticalScroll(rememberScrollState())) let@{
                // The null check at 148 cannot smart-cast a delegated property, so the !! restates
                // it. It relies on that check made in the same composition.
                val votingResultsValue = votingResults!!
                // The attachments block and its spacer appear together only when attachments
                // exist, so an empty list leaves no gap above the answers.
                if (votingResultsValue.attachments.isNotEmpty()) {
                    AttachmentsView(
                        attachments = votingResultsValue.attachments
                    ) {
                        onSelectAttachment(it)
                    }
                    Spacer(modifier = Modifier.height(16.dp))
                }
                BallotRankAnswersView(votingResultsValue, onQuestionClick = onQuestionClick)
                Spacer(modifier = Modifier.height(16.dp))
                BallotPresenceView(votingResultsValue)
            }
        }
    }
}

/**
 * Renders the uppercased answers header and a rounded card with one row per question, in the order
 * of votingResults.questions.
 */
@Composable
fun BallotRankAnswersView(
    votingResults: StoreAnswersOutput,
    modifier: Modifier = Modifier,
    onQuestionClick: (Question) -> Unit
) {
    val context = LocalContext.current
    Column(
        modifier = modifier
    ) {
        Text(
            text = context.getString(R.string.ballot_answers_header).uppercase(),
            modifier = Modifier.padding(top = 4.dp, bottom = 4.dp),
            style = MaterialTheme.typography.caption.copy(
                color = if (isSystemInDarkTheme()) IOSDarkSecondaryLabel else IOSSecondaryLabel
            )
        )
        // Clipping to the rounded shape keeps rows and dividers from drawing past the card's
        // corners.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(10.dp)),
            color = if (isSystemInDarkTheme()) IOSDarkSystemBackground else IOSSystemBackground) {
            Column(
                verticalArrangement = Arrangement.SpaceAround
            ) {
                votingResults.questions.forEach {
                    // answers is keyed by question id. A question with no entry yields null here.
                    val questionVote = votingResults.answers[it.id]
                    // A row is clickable only when the vote is public and the question has an
                    // entry. For example, with isPublicVote true and no entry for the question,
                    // the plain row shows the dropout label. With isPublicVote false, every row is
                    // plain, even those with numbers.
                    if (votingResults.isPublicVote && questionVote != null) {
                        ResultRankItemClickable(
                            question = it,
                            answers = questionVote,
                            onClick = onQuestionClick)
                    }
                    else {
                        ResultRankItem(
                            question = it,
                            answers = questionVote
                        )
                    }
                    // A divider follows every row, including the last one in the card.
                    Divider()
                }
            }
        }
    }
}

/**
 * Draws a non-clickable question row. A null answers value shows the dropout string, otherwise the
 * integer as text.
 */
@Composable
fun ResultRankItem(
    question: Question,
    answers: Int?,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    Row (
        modifier = modifier.padding(vertical = 12.dp, horizontal = 16.dp)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ){
        // weight(1f) gives the question text all width left after the spacer and the wrap-content
        // value, so long questions wrap instead of pushing the value off the row.
        Text(
            text = question.content,
            style = MaterialTheme.typography.body1,
            modifier = Modifier.weight(1f)
        )
        Spacer(modifier = Modifier.width(16.dp))
        if (answers == null) {
            Text(
                text = context.getString(R.string.ballot_rank_choice_vote_dropout),
                modifier = Modifier.wrapContentWidth(),
                style = MaterialTheme.typography.body1
            )
        }
        else {
            Text(
                text = answers.toString(),
                modifier = Modifier.wrapContentWidth(),
                style = MaterialTheme.typography.body1
            )
        }
    }
}

/**
 * Same layout as ResultRankItem but tappable, always showing a number and a trailing chevron. A
 * tap reports its question to onClick.
 */
@Composable
fun ResultRankItemClickable(
    question: Question,
    answers: Int,
    modifier: Modifier = Modifier,
    onClick: (Question) -> Unit) {
    // Keying remember on onClick and question keeps one lambda instance across recompositions. The
    // clickable modifier sees an unchanged handler until either input changes.
    val onClickHandler = remember (onClick, question) { { onClick(question) } }
    // clickable comes before padding, so the whole padded row is the touch target and shows the
    // ripple.
    Row (
        modifier = modifier.clickable(onClick = onClickHandler)
            .padding(vertical = 12.dp, horizontal = 16.dp)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ){
        Text(text = question.content,
            style = MaterialTheme.typography.body1,
            modifier = Modifier.weight(1f))
        Spacer(modifier = Modifier.width(16.dp))
        Text(text = answers.toString(),
            modifier = Modifier.wrapContentWidth(),
            style = MaterialTheme.typography.body1)
        Spacer(modifier = Modifier.width(16.dp))
        // The chevron is decorative, so a null contentDescription leaves it out of accessibility.
        // The tint follows the secondary-label colour for the current theme.
        Image(
            painter = painterResource(id = R.drawable.ic_chevron_right),
            contentDescription = null,
            modifier = Modifier
                .width(22.dp)
                .height(18.dp)
                .padding(start = 8.dp, end = 4.dp),
            colorFilter = ColorFilter.tint(color = if (isSystemInDarkTheme()) IOSDarkSecondaryLabel else IOSSecondaryLabel)
        )
    }
}
