/*
 * Builds the Compose screen for creating a ballot of a given voting type. It has a top bar with a
 * title and a save action, and a scrolling form with a validation message, title, time period,
 * options, an optional winners count for rank choice, and a description. A BallotCreateViewModel,
 * created through a factory from the locally stored phone number and activation key, holds the
 * form state as LiveData. Each section observes the parts it shows and writes edits back through
 * handler lambdas. While the submit state is Submiting, the form is replaced by a progress view.
 * Two effects that run when a screen or section enters composition push starting values into the
 * view model: the run time from DataTimeToRunProvider, and default options when the option list is
 * empty.
 */
package com.bravotec.voteme.views.create

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.TopAppBar
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.bravotec.voteme.R
import com.bravotec.voteme.ModelIO.BallotVoteType
import com.bravotec.voteme.model.BallotCreateViewModel
import com.bravotec.voteme.model.BallotCreateViewModelFactory
import com.bravotec.voteme.model.BallotsViewModel
import com.bravotec.voteme.model.SubmitingUiState
import com.bravotec.voteme.ui.theme.IOSDarkSecondaryLabel
import com.bravotec.voteme.ui.theme.IOSDarkSystemBackground
import com.bravotec.voteme.ui.theme.IOSDarkSystemGroupedBackground
import com.bravotec.voteme.ui.theme.IOSSecondaryLabel
import com.bravotec.voteme.ui.theme.IOSSystemBackground
import com.bravotec.voteme.ui.theme.IOSSystemGroupedBackground
import com.bravotec.voteme.ui.theme.VoteMeAppTheme
import com.bravotec.voteme.utils.DataTimeToRunProvider
import com.bravotec.voteme.utils.VoteMeLocalStorage
import com.bravotec.voteme.views.common.SubmitingView
import java.util.Locale

/**
 * Entry point of the screen. The BallotCreateViewModel lives as long as the enclosing
 * ViewModelStoreOwner, so form edits survive recomposition. ballotsViewModel, the nav controller,
 * the coroutine scope, the snackbar host and the context are only passed through to the save
 * action.
 */
@Composable
fun ClassicVotingCreateScreen(
    navController: NavHostController,
    ballotsViewModel: BallotsViewModel,
    ballotType: BallotVoteType
) {
    val context = LocalContext.current
    // Remembered so the same host survives recomposition. It is shared by the scaffold state and
    // the save action.
    val snackbarHostState = remember { SnackbarHostState() }
    val coroutineScope = rememberCoroutineScope()

    // Rebuilt on every recomposition, but viewModel() only uses the factory when no
    // BallotCreateViewModel exists yet for the current owner. Later changes to the stored phone
    // number, activation key or the ballotType argument therefore do not reach an existing
    // instance.
    val viewModelFactory = BallotCreateViewModelFactory(
        VoteMeLocalStorage.shared().phoneNumber,
        VoteMeLocalStorage.shared().activationKey,
        ballotType
    )
    val ballotCreateViewModel: BallotCreateViewModel =
        viewModel(factory = viewModelFactory)
    // Seeded with the current value so the first frame does not start from null. The state stays
    // nullable, and any value other than Submiting shows the form.
    val newBallotUIState = ballotCreateViewModel.newBallotUIState.observeAsState(
        ballotCreateViewModel.newBallotUIState.value
    )
    // The !! makes a non-null mediator value a precondition at first composition; if it is still
    // null, this throws a NullPointerException before anything is drawn. The observed flag is
    // handed to the save action.
    val isValid by ballotCreateViewModel.isBallotFormValidMediator.observeAsState(
        ballotCreateViewModel.isBallotFormValidMediator.value!!
    )
    Scaffold(
        scaffoldState = rememberScaffoldState(snackbarHostState = snackbarHostState),
        topBar = {
            TopAppBar(
                title = { ScreenTitle(ballotType) },
                actions = {
                    SaveBallotAction(
                        newBallotUIState.value,
                        isValid,
                        ballotCreateViewModel,
                        ballotsViewModel,
                        navController,
                        coroutineScope,
                        snackbarHostState,
                        context
                    )
                }
            )
        }
    ) { innerPadding ->
        if (newBallotUIState.value is SubmitingUiState.Submiting) {
            // Only the content slot is swapped, so the top bar and its save action stay visible
            // while publishing.
            SubmitingView(message = context.getString(R.string.create_ballot_publishing_label))
        } else {
            // The background comes before the scaffold's inner padding, so it fills the whole
            // content area. The extra 16 dp start, top and end padding only indents the form.
            // TimeToRunHandler supplies the Int callback that the time period section invokes.
            CreateBallotSingleChoiceView(
                ballotCreateViewModel,
                Modifier
                    .background(
                        if (isSystemInDarkTheme()) IOSDarkSystemGroupedBackground else IOSSystemGroupedBackground
                    )
                    .padding(innerPadding)
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                    .fillMaxWidth(),
                TimeToRunHandler(navController)
            )
        }
    }
    // Keyed on Unit, so it runs once each time this screen enters composition, not on
    // recomposition; re-entering, for example after navigating back, reads DataTimeToRunProvider
    // again. Effects run after the frame is committed, so the first frame still shows the view
    // model's previous run minutes. Nothing needs undoing, hence the empty onDispose.
    DisposableEffect(Unit) {
        ballotCreateViewModel.SetRunMinutesValue(DataTimeToRunProvider.getTimeToRun())
        onDispose {
        }
    }
}

/**
 * Maps the voting type to its title string resource. Any other type gets an empty title.
 */
@Composable
fun ScreenTitle(
    ballotType: BallotVoteType
) {
    val context = LocalContext.current
    val titleText = when (ballotType) {
        BallotVoteType.SingleVote ->
            context.getString(R.string.create_ballot_fragment_single_choice_title)

        BallotVoteType.MultipleVote ->
            context.getString(R.string.create_ballot_fragment_multiple_choices_title)

        BallotVoteType.RankChoice ->
            context.getString(R.string.create_ballot_fragment_rank_choice_title)

        BallotVoteType.OpenVote ->
            context.getString(R.string.create_ballot_fragment_open_voting_title)

        else -> ""
    }
    Text(text = titleText, style = MaterialTheme.typography.h5)
}

/**
 * Lays out the form sections in a fixed order inside one vertical scroll. Scrolling is appended
 * after the caller's padding, so the scroll area sits inside that padding. For RankChoice, an
 * extra 16 dp spacer and the winners section are inserted between the options and the description.
 */
@Composable
fun CreateBallotSingleChoiceView(
    ballotCreateViewModel: BallotCreateViewModel,
    modifier: Modifier = Modifier,
    onSelectTimeToRun: (Int) -> Unit
) {
    Column(
        modifier = modifier
            .verticalScroll(
                rememberScrollState()
            )
    ) {
        ValidationMessage(ballotCreateViewModel)
        TitleSectionView(
            ballotCreateViewModel
        )
        Spacer(
            Modifier.height(16.dp)
        )
        TimePeriodSectionView(
            ballotCreateViewModel,
            onSelectTimeToRun = onSelectTimeToRun
        )
        Spacer(
            Modifier.height(16.dp)
        )
        QuestionsSectionView(
            ballotCreateViewModel
        )
        Spacer(
            Modifier.height(16.dp)
        )

        if (ballotCreateViewModel.votingType == BallotVoteType.RankChoice) {
            Spacer(
                Modifier.height(16.dp)
            )
            ReduceToWinnersView(
                ballotCreateViewModel
            )
        }
        DescriptionSectionView(
            ballotCreateViewModel
        )
        // The 500 dp trailing space lets the last section scroll far above the bottom edge of the
        // screen.
        Spacer(
            Modifier.height(500.dp)
        )
    }
}

/**
 * Observes the option list and renders one editable row per entry, plus an add button, on a
 * rounded card, followed by the type-specific footer. Each row only knows its index, so the update
 * and delete handlers receive that index to find the entry.
 */
@Composable
fun QuestionsSectionView(
    ballotCreateViewModel: BallotCreateViewModel,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // As with form validity, questions must already hold a non-null list at first composition
    // because of the !!.
    val questions by ballotCreateViewModel.questions.observeAsState(
        ballotCreateViewModel.questions.value!!
    )

    Column(
        modifier,
    ) {
        // Locale.ROOT keeps the uppercase conversion independent of the device language.
        val questionsHint = context.getString(R.string.create_ballot_questions_hint).uppercase(
            Locale.ROOT
        )
        Text(
            text = questionsHint,
            modifier = Modifier
                .padding(start = 4.dp, top = 0.dp, end = 4.dp, bottom = 8.dp),
            style = MaterialTheme.typography.caption.copy(
                color = if (isSystemInDarkTheme()) IOSDarkSecondaryLabel else IOSSecondaryLabel
            )
        )

        val backgroundColor =
            if (isSystemInDarkTheme()) IOSDarkSystemBackground else IOSSystemBackground
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(10.dp)),
            color = backgroundColor
        ) {
            Column {
                // The handler lambdas are rebuilt from the view model on every recomposition, and
                // every row receives the same pair.
                questions.forEachIndexed { index, question ->
                    QuestionItem(
                        index,
                        question,
                        onChangeContent = UpdateQuestionValueAction(ballotCreateViewModel),
                        onClickDelete = DeleteQuestionLambda(ballotCreateViewModel)
                    )
                }
                QuestionAdd(
                    onClickAdd = AddQuestionLambda(ballotCreateViewModel),
                    modifier = Modifier.padding(8.dp)
                )
            }
        }
        QuestionFooter(ballotType = ballotCreateViewModel.votingType)
    }
    // Seed the default options for the voting type when no options exist yet
    DisposableEffect(Unit) {
        // The check reads the list observed in the composition that first ran the effect. Because
        // the key is Unit, deleting every option later does not reseed it until this section
        // re-enters composition. For OpenVote the defaults are empty, so an empty list is set.
        if (questions.size == 0) {
            ballotCreateViewModel.SetQuestionsValue(
                getDefaultOptions(
                    ballotCreateViewModel.votingType,
                    context
                )
            )
        }
        onDispose {
        }
    }
}

/**
 * Returns the starting options for a voting type, read from string resources in the given context.
 * SingleVote yields three entries: the yes, no and abstain strings. MultipleVote and RankChoice
 * share three numbered option strings. Every other type yields an empty list, which leaves the
 * card with only the add button.
 */
fun getDefaultOptions(ballotType: BallotVoteType, context: Context): List<String> {
    return when (ballotType) {
        BallotVoteType.SingleVote -> {
            listOf(
                context.getString(R.string.create_ballot_option_yes),
                context.getString(R.string.create_ballot_option_no),
                context.getString(R.string.create_ballot_option_abstain)
            )
        }

        BallotVoteType.MultipleVote,
        BallotVoteType.RankChoice -> {
            listOf(
                context.getString(R.string.create_ballot_option_1),
                context.getString(R.string.create_ballot_option_2),
                context.getString(R.string.create_ballot_option_3)
            )
        }

        else -> emptyList()
    }
}

/**
 * One option row: a delete button followed by a single-line text field. The field is controlled,
 * so typed text only appears once onChangeContent leads to a new question value being passed back
 * in.
 */
@Composable
fun QuestionItem(
    index: Int,
    question: String,
    modifier: Modifier = Modifier,
    onChangeContent: (index: Int, content: String) -> Unit,
    onClickDelete: (index: Int) -> Unit
) {
    // Null when no software keyboard controller is available, hence the safe call in onDone.
    val keyboardController = LocalSoftwareKeyboardController.current

    Row(
        modifier
            .padding(horizontal = 16.dp, vertical = 0.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The click reports only this row's index; the caller's handler decides what deletion
        // means.
        IconButton(onClick = { onClickDelete(index) }, modifier = Modifier.size(24.dp)) {
            ComposableSingletonsClassicVotingCreateScreenKt.DeleteIcon()
        }
        Spacer(Modifier.width(12.dp))
        // The field's background matches the surrounding card color, so the field blends into the
        // card. The onDone action only hides the keyboard.
        TextField(
            value = question,
            onValueChange = {
                onChangeContent(index, it)
            },
            modifier = Modifier.fillMaxWidth(),
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Sentences,
                keyboardType = KeyboardType.Text
            ),
            keyboardActions = KeyboardActions(onDone = {
                keyboardController?.hide()
            }),
            singleLine = true,
            maxLines = 1,
            colors = TextFieldDefaults.textFieldColors(
                backgroundColor = if (isSystemInDarkTheme()) IOSDarkSystemBackground else IOSSystemBackground
            )
        )
    }
}

/**
 * Full-width outlined button at the bottom of the options card. What adding does is left entirely
 * to onClickAdd.
 */
@Composable
fun QuestionAdd(
    onClickAdd: () -> Unit,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current

    Row(
        modifier
    ) {
        OutlinedButton(onClick = onClickAdd, modifier = Modifier.fillMaxWidth()) {
            Text(
                context.getString(R.string.create_ballot_add_new_option_btn),
                modifier = Modifier.padding(horizontal = 0.dp, vertical = 4.dp)
            )
        }
    }
}

/**
 * Picks the explanatory footer for the voting type. Other types, such as OpenVote, get an empty
 * string, but the Text and its 8 dp top padding are still laid out.
 */
@Composable
fun QuestionFooter(
    ballotType: BallotVoteType
) {
    val context = LocalContext.current

    val questionsFooter = when (ballotType) {
        BallotVoteType.SingleVote ->
            context.getString(
                R.string.create_ballot_questions_single_choice_footer
            )

        BallotVoteType.MultipleVote ->
            context.getString(
                R.string.create_ballot_questions_multiple_choices_footer
            )

        BallotVoteType.RankChoice ->
            context.getString(
                R.string.create_ballot_questions_rank_choices_footer
            )

        else -> ""
    }

    Text(
        text = questionsFooter,
        modifier = Modifier.padding(start = 4.dp, top = 8.dp, end = 4.dp, bottom = 0.dp),
        style = MaterialTheme.typography.caption.copy(
            color = if (isSystemInDarkTheme()) IOSDarkSecondaryLabel else IOSSecondaryLabel
        )
    )
}

/**
 * Shown only for RankChoice. It displays the winners count from the view model with a stepper that
 * writes changes back through SetReduceToWinnersLambda. reduceToWinners must hold a non-null value
 * at first composition because of the !!. This card uses the grouped background color, unlike the
 * options card.
 */
@Composable
fun ReduceToWinnersView(
    ballotCreateViewModel: BallotCreateViewModel,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current

    val reduceToWinners by ballotCreateViewModel.reduceToWinners.observeAsState(
        ballotCreateViewModel.reduceToWinners.value!!
    )

    Column(
        modifier
    ) {
        val winnersHint =
            context.getString(R.string.create_ballot_winners_hint).uppercase(
                Locale.ROOT
            )

        Text(
            text = winnersHint,
            modifier = Modifier
                .padding(start = 4.dp, top = 0.dp, end = 4.dp, bottom = 8.dp),
            style = MaterialTheme.typography.caption.copy(
                color = if (isSystemInDarkTheme()) IOSDarkSecondaryLabel else IOSSecondaryLabel
            )
        )
        val backgroundColor =
            if (isSystemInDarkTheme()) IOSDarkSystemGroupedBackground else IOSSystemGroupedBackground
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(10.dp)),
            color = backgroundColor
        ) {
            Column {
                ReduceToWinnersItem(reduceToWinners, onChange = SetReduceToWinnersLambda(ballotCreateViewModel))
            }
        }

        val reduceToWinnersFooter =
            context.getString(R.string.create_ballot_winners_footer)
        Text(
            text = reduceToWinnersFooter,
            modifier = Modifier.padding(start = 4.dp, top = 8.dp, end = 4.dp, bottom = 0.dp),
            style = MaterialTheme.typography.caption.copy(
                color = if (isSystemInDarkTheme()) IOSDarkSecondaryLabel else IOSSecondaryLabel
            )
        )
    }
    DisposableEffect(Unit) {
        onDispose {
        }
    }
}

/**
 * A row with a label, the current value in the primary color, and the stepper. The value text, the
 * 12 dp gap and the stepper are measured first. The title and spacer then share the leftover width
 * 10 to 1 by weight; for example, with 220 dp left, the title gets 200 dp and the spacer 20 dp.
 */
@Composable
fun ReduceToWinnersItem(
    value: Int,
    modifier: Modifier = Modifier,
    onChange: (value: Int) -> Unit
) {
    val context = LocalContext.current

    Row(
        modifier.padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        val title = context.getString(R.string.create_ballot_winners_item)
        Text(
            text = title, modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.body1
        )
        Spacer(Modifier.weight(0.1f))
        Text(
            text = value.toString(),
            style = MaterialTheme.typography.body1.copy(color = MaterialTheme.colors.primary)
        )
        Spacer(Modifier.width(12.dp))
        ValueChanger(value, onChange = onChange)
    }
}

/**
 * Two-button stepper on a card. Each click handler is built from onChange and the value passed in
 * on this composition, so a new pair is created whenever the value changes.
 */
@Composable
fun ValueChanger(
    value: Int,
    modifier: Modifier = Modifier,
    onChange: (value: Int) -> Unit
) {
    Card(modifier = modifier) {
        Row(
            modifier = Modifier.padding(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(
                onClick = DecrementLambda(onChange, value),
                modifier = Modifier.size(32.dp)
            ) {
                ComposableSingletonsClassicVotingCreateScreenKt.DecrementIcon()
            }
            Spacer(Modifier.width(12.dp))
            IconButton(
                onClick = IncrementLambda(onChange, value),
                modifier = Modifier.size(32.dp)
            ) {
                ComposableSingletonsClassicVotingCreateScreenKt.IncrementIcon()
            }
        }
    }
}

/**
 * Design-time preview of the stepper content, in the light theme only.
 */
@Preview()
@Composable
fun ValueChangerPreview() {
    VoteMeAppTheme(darkTheme = false) {
        ComposableSingletonsClassicVotingCreateScreenKt.ValueChangerPreviewContent()
    }
}
