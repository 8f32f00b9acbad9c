/*
 * Builds the Compose screen for creating an open-vote ballot. OpenVotingCreateScreen gets a
 * BallotCreateViewModel from a factory seeded with the stored phone number and activation key. It
 * observes the view model's submit state and form validity, and shows either a SubmitingView or
 * the editable form. The form is a scrolling column of title, time-period and description
 * sections. Each section reads one LiveData field of the view model and hands edits back through
 * handlers built from that same view model. The run time comes in from DataTimeToRunProvider when
 * the screen enters composition, and goes out through the time-row tap callback.
 */
package com.bravotec.voteme.views.create

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.TopAppBar
import androidx.compose.material.Scaffold
import androidx.compose.material.rememberScaffoldState
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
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
import com.bravotec.voteme.utils.DataTimeToRunProvider
import com.bravotec.voteme.utils.VoteDateUtils
import com.bravotec.voteme.utils.VoteMeLocalStorage
import com.bravotec.voteme.views.common.SubmitingView

/**
 * Top-level screen. The view model is created here and passed down to every section, so all
 * sections read and write one shared form state.
 */
@Composable
fun OpenVotingCreateScreen(
    navController: NavHostController,
    ballotsViewModel: BallotsViewModel
) {

    val context = LocalContext.current
    val snackbarHostState = remember { SnackbarHostState() }
    val coroutineScope = rememberCoroutineScope()
    // A new factory object is built on every recomposition. viewModel() uses a factory only when
    // no view model exists yet in the current ViewModelStoreOwner, so later factories are ignored
    // and the form state survives recomposition.
    val factory = BallotCreateViewModelFactory(
        VoteMeLocalStorage.shared().phoneNumber,
        VoteMeLocalStorage.shared().activationKey,
        BallotVoteType.OpenVote)
    val ballotCreateViewModel: BallotCreateViewModel = viewModel(factory = factory)
    // The current value is passed as the initial state so the first frame shows the real submit
    // state rather than nothing before the LiveData observer delivers.
    val newBallotUIState by ballotCreateViewModel.newBallotUIState.observeAsState(
        ballotCreateViewModel.newBallotUIState.value
    )
    // The !! means the validity mediator must already hold a value when this screen is first
    // composed; a null here throws during composition.
    val isValid by ballotCreateViewModel.isBallotFormValidMediator.observeAsState(
        ballotCreateViewModel.isBallotFormValidMediator.value!!
    )

    // The snackbar host state created above is wired into the scaffold and also handed to
    // SaveBallotAction with the coroutine scope, so both use the same host.
    Scaffold(
        scaffoldState = rememberScaffoldState(snackbarHostState = snackbarHostState),
        topBar = {
            TopAppBar(
                title = {
                    TitleText(context)()
                },
                actions = {
                    SaveBallotAction(
                        newBallotUIState,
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
        },
        content = {
            if(newBallotUIState is SubmitingUiState.Submiting) {
                // While a submission is in progress the whole form is replaced, so no field can be
                // edited until the state leaves Submiting.
                SubmitingView(
                    message = context.getString(R.string.create_ballot_publishing_label),
                )
            }else {
                // The order of modifiers matters. Background comes first, so the grouped colour
                // fills the area under the padding. padding(it) applies the scaffold's inner
                // padding so content clears the top bar. Then 16dp is added on left, top and
                // right, with none at the bottom.
                CreateBallotOpenVotingView(
                    ballotCreateViewModel = ballotCreateViewModel,
                    modifier = Modifier
                        .background(
                            if (isSystemInDarkTheme())
                                IOSDarkSystemGroupedBackground
                            else
                                IOSSystemGroupedBackground
                        )
                        .padding(it)
                        .padding(16.dp, 16.dp, 16.dp, 0.dp)
                        .fillMaxWidth(),
                    TimeToRunHandler(navController))
            }
        }
    )

    // Keyed on Unit, so this runs when the screen enters composition and not on ordinary
    // recomposition. It copies the value held by DataTimeToRunProvider into the view model's run
    // minutes.
    DisposableEffect(Unit) {
        ballotCreateViewModel.SetRunMinutesValue(DataTimeToRunProvider.getTimeToRun())
        // Nothing is registered by the effect, so there is nothing to release.
        onDispose { }
    }
}

/**
 * Lays out the form sections top to bottom. The time-to-run callback is passed through untouched
 * to TimePeriodSectionView.
 */
@Composable
fun CreateBallotOpenVotingView(
    ballotCreateViewModel: BallotCreateViewModel,
    modifier: Modifier = Modifier,
    onSelectTimeToRun : (minutes: Int) -> Unit)
{
    // The scroll position is remembered across recompositions, so typing in a field does not reset
    // where the user has scrolled.
    val scrollState = rememberScrollState()

    Column (
        modifier = modifier
            .verticalScroll(scrollState)
    ){
        // Placed first so any validation message appears above the title section.
        ValidationMessage(ballotCreateViewModel)
        // Title box
        TitleSectionView(ballotCreateViewModel = ballotCreateViewModel)
        Spacer(modifier = Modifier.height(16.dp))
        // Time period in open voting
        TimePeriodSectionView(
            ballotCreateViewModel = ballotCreateViewModel,
            onSelectTimeToRun = onSelectTimeToRun)
        Spacer(modifier = Modifier.height(16.dp))
        // Description
        DescriptionSectionView(ballotCreateViewModel = ballotCreateViewModel)
        // Extra space for more scrolling
        Spacer(modifier = Modifier.height(500.dp))
    }
}

/**
 * Title section: a caption, a single-line input inside a rounded surface, and a footer, with the
 * input focused on first composition.
 */
@Composable
fun TitleSectionView(
    ballotCreateViewModel: BallotCreateViewModel,
    modifier: Modifier = Modifier){
    val context = LocalContext.current

    val focus = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current
    // Like the other sections, this needs the view model's title LiveData to be non-null before
    // composition, because of the !!.
    val title by ballotCreateViewModel.title.observeAsState(
        ballotCreateViewModel.title.value!!
    )
    Column(modifier = modifier) {
        // Title
        Text(
            text = context.getString(R.string.create_ballot_title_hint).uppercase(),
            modifier = Modifier.padding(4.dp,0.dp,4.dp,8.dp),
            style = MaterialTheme.typography.caption.copy(
                color = if (isSystemInDarkTheme()) IOSDarkSecondaryLabel else IOSSecondaryLabel,
            )
        )
        // Title Input field
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(10.dp)),
            color = if (isSystemInDarkTheme())
                IOSDarkSystemBackground
            else
                IOSSystemBackground
        ) {
            Column {
                // The field is controlled. It always shows the observed title, so a keystroke only
                // appears once TitleChange updates the view model and the LiveData emits back. The
                // Done key action hides the soft keyboard if a controller is available.
                TextField(
                    value = title,
                    onValueChange = TitleChange(ballotCreateViewModel),
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusRequester(focus),
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.Sentences,
                        keyboardType = KeyboardType.Text
                    ),
                    keyboardActions = KeyboardActions(onDone = { keyboardController?.hide() }),
                    singleLine = true,
                    maxLines = 1,
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = if (isSystemInDarkTheme())
                            IOSDarkSystemBackground
                        else
                            IOSSystemBackground
                    )
                )
            }
        }
        // Title foot
        Text(
            text = context.getString(R.string.create_ballot_title_footer),
            modifier = Modifier.padding(4.dp,8.dp,4.dp,0.dp),
            style = MaterialTheme.typography.caption.copy(
                color = if (isSystemInDarkTheme()) IOSDarkSecondaryLabel else IOSSecondaryLabel,
            )
        )
    }

    // Focus the title field when first composed
    DisposableEffect(Unit) {
        // Effects run after the composition is applied, so by now focusRequester(focus) is
        // attached to the TextField. Calling requestFocus during composition itself would fail
        // because the requester would not be attached yet.
        focus.requestFocus()
        onDispose { }
    }
}

/**
 * Description section, built the same way as the title section, but with a multi-line input and no
 * automatic focus.
 */
@Composable
fun DescriptionSectionView(
    ballotCreateViewModel: BallotCreateViewModel,
    modifier: Modifier = Modifier){
    val context = LocalContext.current

    // Requires the description LiveData to hold a non-null value before this section composes.
    val description by ballotCreateViewModel.description.observeAsState(
        ballotCreateViewModel.description.value!!
    )
    Column(modifier = modifier) {
        // Description
        Text(
            text = context.getString(R.string.create_ballot_description_hint).uppercase(),
            modifier = Modifier.padding(4.dp,0.dp,4.dp,8.dp),
            style = MaterialTheme.typography.caption.copy(
                color = if (isSystemInDarkTheme()) IOSDarkSecondaryLabel else IOSSecondaryLabel,
            )
        )

        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(10.dp)),
            color = if (isSystemInDarkTheme())
                IOSDarkSystemBackground
            else
                IOSSystemBackground
        ) {
            Column {
                // There is no singleLine and no keyboard action here, so Enter inserts a line
                // break. The fixed 200dp height keeps the box the same size however much text is
                // entered.
                TextField(
                    value = description,
                    onValueChange = DescriptionChangeHandler(ballotCreateViewModel),
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(200.dp),
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.Sentences,
                        keyboardType = KeyboardType.Text
                    ),
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = if (isSystemInDarkTheme())
                            IOSDarkSystemBackground
                        else
                            IOSSystemBackground
                    )
                )
            }
        }
        // Description foot
        Text(
            text = context.getString(R.string.create_ballot_description_footer),
            modifier = Modifier.padding(4.dp,8.dp,4.dp,0.dp),
            style = MaterialTheme.typography.caption.copy(
                color = if (isSystemInDarkTheme()) IOSDarkSecondaryLabel else IOSSecondaryLabel,
            )
        )
    }
}

/**
 * Time-period section: a tappable row showing the run time as text, which forwards the current
 * minutes to the caller.
 */
@Composable
fun TimePeriodSectionView(
    ballotCreateViewModel: BallotCreateViewModel,
    modifier: Modifier = Modifier,
    onSelectTimeToRun : (minutes: Int) -> Unit)
{
    val context = LocalContext.current

    // Requires runMinutes to be non-null before composition. The delegated property re-reads the
    // state on each access.
    val runMinutes by ballotCreateViewModel.runMinutes.observeAsState(
        ballotCreateViewModel.runMinutes.value!!
    )
    Column (modifier = modifier) {
        // How long to run
        Text(
            text = context.getString(R.string.create_ballot_timetorun_hint).uppercase(),
            modifier = Modifier.padding(4.dp,0.dp,4.dp,8.dp),
            style = MaterialTheme.typography.caption.copy(
                color = if (isSystemInDarkTheme()) IOSDarkSecondaryLabel else IOSSecondaryLabel,
            )
        )
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(10.dp)),
            color = if (isSystemInDarkTheme())
                IOSDarkSystemBackground
            else
                IOSSystemBackground
        ) {
            // clickable comes before padding, so the padded 16dp margin is part of the tap target
            // and the whole row responds.
            Row(
                modifier = Modifier
                    .clickable {
                        // Reading runMinutes inside the lambda goes through the state delegate at
                        // tap time. The callback therefore gets the latest value, not the one from
                        // when the lambda was built.
                        onSelectTimeToRun(runMinutes)
                    }
                    .padding(16.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(
                    text = context.getString(R.string.create_ballot_timetorun_label),
                    style = MaterialTheme.typography.body1
                )
                // The weighted spacer takes all leftover width, pushing the value text and chevron
                // to the right edge.
                Spacer(modifier = Modifier.weight(1f))
                // The displayed text is produced by VoteDateUtils.MinutesToStr from the context
                // and the minute count; the row never shows the raw number.
                Text(
                    text = VoteDateUtils.MinutesToStr(
                        context, runMinutes
                    ),
                    style = MaterialTheme.typography.body1.copy(
                        color = if (isSystemInDarkTheme()) IOSDarkSecondaryLabel else IOSSecondaryLabel,
                    )
                )
                // The chevron is decorative, so it has no content description. Its 22dp width
                // minus 8dp start and 4dp end padding leaves 10dp for the icon itself.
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
        // Time period selection foot
        Text(
            text = context.getString(R.string.create_ballot_timetorun_footer),
            modifier = Modifier.padding(4.dp,8.dp,4.dp,0.dp),
            style = MaterialTheme.typography.caption.copy(
                color = if (isSystemInDarkTheme()) IOSDarkSecondaryLabel else IOSSecondaryLabel,
            )
        )

    }
}
