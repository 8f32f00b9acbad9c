/*
 * Shows the results of a classic vote for one ballot as a Compose screen. The screen gets an
 * AnswersViewModel through a factory built from the ballot id and the member id and activation key
 * kept in VoteMeLocalStorage. It hands the model to a state switch that reads votingResultsUIState
 * and picks an error, loading, idle, empty or success view. The success view reads a second
 * LiveData, votingResults, and lays out attachments, one row per question with its answer count,
 * and presence counts in one scrolling column. Every retry or refresh action calls
 * loadVotingResults on that same model.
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
import androidx.compose.ui.tooling.preview.Preview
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
import com.bravotec.voteme.ui.theme.VoteMeAppTheme
import com.bravotec.voteme.utils.VoteMeLocalStorage
import com.bravotec.voteme.views.common.AttachmentsView
import com.bravotec.voteme.views.common.EmptyListView
import com.bravotec.voteme.views.common.ErrorView
import com.bravotec.voteme.views.common.ErrorViewRefreshButton
import com.bravotec.voteme.views.common.IdleView
import com.bravotec.voteme.views.common.LoadingView

@Composable
fun ClasscVotingResultsScren(navController: NavHostController, ballotid: String) {
    val context = LocalContext.current;
    val snackbarHostState = remember { SnackbarHostState() }
    // viewModel() gives back the instance the current ViewModelStoreOwner already holds for this
    // class. The factory, with its ballot id and storage values, is used only when no instance
    // exists yet, even though it is rebuilt on each recomposition.
    val factory = AnswersViewModelFactory(ballotid, VoteMeLocalStorage.shared().memberId, VoteMeLocalStorage.shared().activationKey)
    val AnswersViewModelIinstance: AnswersViewModel =
        viewModel(modelClass = AnswersViewModel::class.java, factory = factory)
    // The snackbar host state is remembered so it survives recomposition. It is passed into the
    // scaffold state, although nothing here shows a snackbar.
    Scaffold(
        scaffoldState = rememberScaffoldState(snackbarHostState = snackbarHostState),
        topBar = {
            TopAppBar(
                title = { VotingResultsTitle(context = context) },
                actions = { }
            )
        },
        content = { innerPadding ->
            BallotOptionVotingResultsView(
                answersViewModel = AnswersViewModelIinstance,
                modifier = Modifier
                    .background(
                        color = if (isSystemInDarkTheme()) {
                            // The background is applied before padding(innerPadding), so the
                            // grouped colour also fills the area under the top bar's inset, not
                            // just the padded content.
                            IOSDarkSystemGroupedBackground
                        } else {
                            IOSSystemGroupedBackground
                        })
                    .padding(innerPadding)
                    .fillMaxSize(),
                onSelectAttachment = ShowPdfPreview(navController),
                onQuestionClick = { },
            )
        }
    )
}

@Composable
fun BallotOptionVotingResultsView(
    answersViewModel: AnswersViewModel,
    modifier: Modifier = Modifier,
    onSelectAttachment: (uri: String) -> Unit,
    onQuestionClick: (Question) -> Unit,
) {
    val context = LocalContext.current;
    // The current LiveData value is passed as the initial state so the first frame already shows
    // the model's state. If nothing has been posted yet it is null, and null falls into the Idle
    // branch.
    val votingViewUIState by answersViewModel.votingResultsUIState.observeAsState(
        answersViewModel.votingResultsUIState.value
    )

    // The Success branch does not read data from the state object. BallotClassicResultsView reads
    // the separate votingResults LiveData instead, so the two can disagree.
    when (votingViewUIState) {
        is ClassicVotingResultsResultsUiState.Success -> BallotClassicResultsView(
            answersViewModel = answersViewModel,
            modifier = modifier,
            onSelectAttachment = onSelectAttachment,
            onQuestionClick = onQuestionClick
        )
        is ClassicVotingResultsResultsUiState.Error -> {
            // A cast is needed because a `by` delegated property cannot be smart-cast, even inside
            // its own `is` branch.
            val ballotAnswersState = (votingViewUIState as ClassicVotingResultsResultsUiState.Error)
            // localizedMessage is nullable and is passed as is. The trailing lambda is the retry
            // action and reloads through the same view model.
            ErrorView(message = ballotAnswersState.exception.localizedMessage) {
                answersViewModel.loadVotingResults()
            }
        }
        is ClassicVotingResultsResultsUiState.Loading -> {
            // Each branch resolves its text through the context captured at the top, so strings
            // follow the current locale.
            LoadingView(message = context.getString(R.string.ballot_common_voting_results_loading))
        }
        is ClassicVotingResultsResultsUiState.Idle, null -> IdleView()
        is ClassicVotingResultsResultsUiState.Empty -> {
            // Empty results get their own message and a retry button wired to the same
            // loadVotingResults call as the error branch.
            EmptyListView(
                message = context.getString(R.string.ballot_common_voting_results_loading_empty),
                onRetry = {
                    answersViewModel.loadVotingResults()
                },
            )
        }
    }
}

@Composable
fun BallotClassicResultsView(
    answersViewModel: AnswersViewModel,
    modifier: Modifier = Modifier,
    onSelectAttachment: (uri: String) -> Unit,
    onQuestionClick: (Question) -> Unit
) {
    val context = LocalContext.current;
    // The Success UI state does not guarantee that votingResults holds a value, so the null case
    // below is handled separately.
    val votingResultsOutputLiveData by answersViewModel.votingResults.observeAsState(answersViewModel.votingResults.value)
    if (votingResultsOutputLiveData == null) {
        // When the state says success but the data is still null, a refresh button with a generic
        // error message is shown instead of an empty layout.
        ErrorViewRefreshButton(
            message = context.getString(R.string.ballot_common_voting_results_error_msg),
            onRefresh = {
                answersViewModel.loadVotingResults()
            },
        )
    } else {
        // The !! only restates the null check just above, because the delegated value cannot be
        // smart-cast.
        val votingResults = votingResultsOutputLiveData!!
        // The outer column takes the caller's modifier (background, scaffold padding, fill size).
        // The inner column carries the scrolling, so the background stays fixed while the content
        // moves.
        Column(
            modifier = modifier
        ) {
            // Padding comes before verticalScroll, so the 16dp inset stays outside the scrolled
            // content and does not scroll away.
            Column(
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp, top = 16.dp)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The attachments block and its trailing spacer appear together only when there is
                // at least one attachment, so no gap is left when the list is empty.
                if (votingResults.attachments.size > 0) {
                    AttachmentsView(
                        attachments = votingResults.attachments,
                        onSelectAttachment = onSelectAttachment
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                }
                BallotAnswersView(
                    votingResults = votingResults,
                    onQuestionClick = onQuestionClick,
                )
                Spacer(modifier = Modifier.height(16.dp))
                // Presence counts always come after the answers, separated by a fixed 16dp spacer.
                BallotPresenceView(votingResults = votingResults)
            }
        }
    }
}

@Composable
fun BallotAnswersView(
    votingResults: StoreAnswersOutput,
    modifier: Modifier = Modifier,
    onQuestionClick: (Question) -> Unit
) {
    val context = LocalContext.current;
    Column(
        modifier = modifier
    ) {
        // The header is uppercased at runtime, so the string resource can stay in normal case.
        Text(
            text = context.getString(R.string.ballot_answers_header).uppercase(),
            style = MaterialTheme.typography.caption.copy(
                color = if (isSystemInDarkTheme()) {
                    IOSDarkSecondaryLabel
                } else {
                    IOSSecondaryLabel
                }
            ),
            modifier = Modifier
                .padding(top = 4.dp, bottom = 4.dp)
        )
        // clip follows fillMaxWidth, so the 10dp rounded corners apply to the full-width card and
        // cut off the dividers at its edges.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(10.dp)),
            color = if (isSystemInDarkTheme()) {
                IOSDarkSystemBackground
            } else {
                IOSSystemBackground
            }

        ) {
            Column(
                verticalArrangement = Arrangement.SpaceAround,
                horizontalAlignment = Alignment.Start,
            ) {
                // Rows follow the order of the questions list, not of the answers map.
                votingResults.questions.forEach {
                    // Counts are looked up by question id, and a missing key gives null. For
                    // example, with answers {"q1": 5}, question "q2" gets null and its row shows
                    // 0.
                    val result = votingResults.answers[it.id]
                    // Public votes let the user open the details of each question
                    if (votingResults.isPublicVote) {
                        ResultItemClickable(
                            question = it,
                            answers = result,
                            onClick = onQuestionClick
                        )
                    } else {
                        ResultItem(
                            question = it,
                            answers = result
                        )
                    }
                    // A divider follows every row, including the last one, so the card ends with a
                    // line.
                    Divider()
                }
            }
        }
    }
}

@Composable
fun ResultItem(
    question: Question,
    answers: Int?,
    modifier: Modifier = Modifier
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = modifier
            .padding(vertical = 12.dp, horizontal = 16.dp)
            .fillMaxWidth()
    ) {
        // weight(1f) gives the question text all the width left over, which pushes the count to
        // the right edge. Long text wraps rather than squeezing the number.
        Text(
            text = question.content,
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.body1
        )
        Spacer(modifier = Modifier.width(16.dp))
        // A null count is shown as 0 so every question still gets a number.
        Text(
            text = "${answers ?: 0}",
            modifier = Modifier.wrapContentWidth(),
            style = MaterialTheme.typography.body1
        )
    }
}

@Composable
fun ResultItemClickable(
    question: Question,
    answers: Int?,
    modifier: Modifier = Modifier,
    onClick: (Question) -> Unit
) {
    // clickable is placed before padding, so the touch target covers the padded area and the whole
    // row reacts, not just the text.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = modifier
            .clickable { onClick(question) }
            .padding(vertical = 12.dp, horizontal = 16.dp)
            .fillMaxWidth()
    ) {
        Text(
            text = question.content,
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.body1
        )
        Spacer(modifier = Modifier.width(16.dp))
        // The count is formatted the same way as in ResultItem, so public and private ballots show
        // the same numbers.
        Text(
            text = "${answers ?: 0}",
            modifier = Modifier.wrapContentWidth(),
            style = MaterialTheme.typography.body1
        )
        Spacer(modifier = Modifier.width(16.dp))
        // The chevron is decorative only, so it has a null contentDescription. It is tinted with
        // the secondary label colour to match the header in each theme.
        Image(
            painter = painterResource(id = R.drawable.ic_chevron_right),
            contentDescription = null,
            modifier = Modifier
                .width(22.dp)
                .height(18.dp)
                .padding(start = 8.dp, end = 4.dp),
            colorFilter = ColorFilter.tint(
                if (isSystemInDarkTheme()) IOSDarkSecondaryLabel else IOSSecondaryLabel
            )
        )
    }
}

@Composable
fun BallotPresenceView(
    votingResults: StoreAnswersOutput,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current;
    Column(
        modifier = modifier
    ) {
        Text(
            text = context.getString(R.string.ballot_answers_presence_header).uppercase(),
            style = MaterialTheme.typography.caption.copy(
                color = if (isSystemInDarkTheme()) {
                    IOSDarkSecondaryLabel
                } else {
                    IOSSecondaryLabel
                }
            ),
            modifier = Modifier
                .padding(top = 4.dp, bottom = 4.dp)
        )
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(10.dp)),
            color = if (isSystemInDarkTheme()) {
                IOSDarkSystemBackground
            } else {
                IOSSystemBackground
            }

        ) {
            Column(
                verticalArrangement = Arrangement.SpaceAround,
                horizontalAlignment = Alignment.Start
            ) {
                // With a restricted list, three rows are shown: voted, registered and people in
                // the list, with dividers only between them. Without one, only the voted count is
                // shown.
                if (votingResults.hasRestrictedList) {
                    PresenseItem(
                        title = context.getString(R.string.ballot_answers_presence_voted),
                        value = votingResults.votedCount,
                    )
                    Divider()
                    PresenseItem(
                        title = context.getString(R.string.ballot_answers_presence_registered),
                        value = votingResults.registeredCount,
                    )
                    Divider()
                    PresenseItem(
                        title = context.getString(R.string.ballot_answers_presence_inlist),
                        value = votingResults.peopleInRestrictedList,
                    )
                } else {
                    PresenseItem(
                        title = context.getString(R.string.ballot_answers_presence_voted),
                        value = votingResults.votedCount,
                    )
                }
            }
        }
    }
}

@Composable
fun PresenseItem(
    title: String,
    value: Int,
    modifier: Modifier = Modifier
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = modifier
            .padding(vertical = 12.dp, horizontal = 16.dp)
            .fillMaxWidth()
    ) {
        // The title takes the flexible width and the value wraps to its own size on the right,
        // matching the layout of the answer rows.
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.body1
        )
        Spacer(modifier = Modifier.width(16.dp))
        // value is a non-null Int, so no fallback is needed, unlike the answer counts above.
        Text(
            text = "${value}",
            modifier = Modifier.wrapContentWidth(),
            style = MaterialTheme.typography.body1
        )
    }
}

@Composable
@Preview(showBackground = true)
fun DefaultResultItemPreview() {
    // This preview runs only in the IDE preview tools. It renders ResultItemSample inside
    // VoteMeAppTheme with the argument false.
    VoteMeAppTheme(false) {
        ResultItemSample()
    }
}
