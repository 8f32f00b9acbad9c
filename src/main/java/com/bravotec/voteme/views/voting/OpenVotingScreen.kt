/*
 * Shows the open-voting screen for one ballot, with two view models created from the ballot id
 * plus the stored member id and activation key: one loads the ballot's members and the other
 * tracks selected and submitted votes. The scaffold content switches on the members UI state, and
 * only the Success state shows the member list with its bottom toolbar. Discard and submit actions
 * flip two remembered flags that show alert dialogs. A remembered IntRef is handed both to the
 * submit handler and to the submitted dialog's title, so the two share one counter.
 */
package com.bravotec.voteme.views.voting

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.bravotec.voteme.ModelIO.BallotMembersOutput
import com.bravotec.voteme.R
import com.bravotec.voteme.model.BallotOpenVotingViewModel
import com.bravotec.voteme.model.BallotOpenVotingViewModelFactory
import com.bravotec.voteme.model.VotingMembersUiState
import com.bravotec.voteme.model.VotingOpenViewModel
import com.bravotec.voteme.model.VotingOpenViewModelFactory
import com.bravotec.voteme.ui.theme.VoteMeAppTheme
import com.bravotec.voteme.utils.VoteMeLocalStorage
import com.bravotec.voteme.views.common.EmptyListView
import com.bravotec.voteme.views.common.ErrorView
import com.bravotec.voteme.views.common.IdleView
import com.bravotec.voteme.views.common.LoadingView
import com.bravotec.voteme.views.common.PullToRefresh
import com.google.accompanist.coil.rememberCoilPainter
import com.bravotec.voteme.test.TestData
import kotlin.jvm.internal.Ref

@Composable
fun OpenVotingScreen(navController: NavHostController,  ballotid : String) {
    val context = LocalContext.current
    // While true, the discard confirmation dialog is drawn; the helper functions given this state
    // are what set and clear it.
    val discardDialog = remember { mutableStateOf(false) }
    // While true, the submitted-votes dialog is drawn; it is passed to the submit handler and to
    // that dialog's dismiss and confirm content.
    val submitedDialog = remember { mutableStateOf(false) }
    // A plain mutable int holder rather than Compose state, so writing it triggers no
    // recomposition; remember keeps one instance across recompositions so the submit handler and
    // the dialog title see the same value.
    val lastSubmitedVotes =  remember { Ref.IntRef() }

    // viewModel() returns the existing instance for this owner and type, so the factory, and the
    // ballot id it captures, is used only when the view model is first created.
    val ballotMembersViewModel: BallotOpenVotingViewModel = viewModel(
        factory = BallotOpenVotingViewModelFactory(ballotid,  VoteMeLocalStorage.shared().memberId,  VoteMeLocalStorage.shared().activationKey))
    // Idle is the initial value until the LiveData emits, so the first frame shows IdleView.
    val ballotMemberUiState by ballotMembersViewModel.membersUIState.observeAsState(VotingMembersUiState.Idle())

    val ballotVotingViewModel: VotingOpenViewModel = viewModel(
        factory = VotingOpenViewModelFactory(ballotid,  VoteMeLocalStorage.shared().memberId,  VoteMeLocalStorage.shared().activationKey))
    // Remembered and handed to rememberScaffoldState so snackbars posted by the discard and submit
    // handlers appear in this scaffold.
    val snackbarHostState = remember { SnackbarHostState() }
    // Scope tied to this composition; coroutines launched on it by the handlers are cancelled when
    // the screen leaves composition.
    val coroutineScope = rememberCoroutineScope()

    Scaffold(
        topBar = {
            TopAppBar(
                title = { OpenVotingTitleContent(context)() },
                actions = { ProfileAction(navController) }
            )
        },
        scaffoldState = rememberScaffoldState(snackbarHostState = snackbarHostState),
    ) {
        // Empty and Error both offer a retry callback on the members view model, through
        // differently named helpers.
        when (ballotMemberUiState) {
            is VotingMembersUiState.Idle -> IdleView()
            is VotingMembersUiState.Loading -> LoadingView(context.getString(R.string.ballot_common_loading))
            is VotingMembersUiState.Empty  -> EmptyListView(context.getString(R.string.ballot_open_voting_empty_alert_msg), { OpenVotingScreenRefreshMembers(ballotMembersViewModel) })
            is VotingMembersUiState.Error  -> ErrorView(context.getString(R.string.ballot_common_loading_error), { OpenVotingScreenRefreshMembersAction(ballotMembersViewModel) })
            is VotingMembersUiState.Success  ->  BallotMembersView(ballotMembersViewModel, ballotVotingViewModel, modifier = Modifier.padding(it),
                onClickCastVotes = { OpenVotingScreenSubmit(ballotVotingViewModel,lastSubmitedVotes, submitedDialog,coroutineScope,snackbarHostState) },
                onClickDiscad =  { OpenVotingScreenShowDiscardDialog(discardDialog) },
                onRefresh =  RefreshMembersAction(ballotMembersViewModel))
        }

        // Drawn after the state view inside the scaffold content, so the dialog appears whichever
        // members state is current.
        if (discardDialog.value) {
            AlertDialog(
                onDismissRequest = { OpenVotingScreenDismissDiscardDialog(discardDialog) },
                dismissButton = { OutlinedButton(onClick = { OpenVotingScreenHideDiscardDialog(discardDialog) }) { OpenVotingScreenCancelText(context) } },
                confirmButton =  { DiscardVotesButtons(discardDialog,context,ballotVotingViewModel, coroutineScope,snackbarHostState) },
                title =         { ConfirmationTitle(context) },
            )
        }

        // DismissSubmittedDialog(submitedDialog) is evaluated during composition and its result
        // becomes the dismiss callback; the title reads lastSubmitedVotes.
        if (submitedDialog.value) {
            AlertDialog(
                onDismissRequest = DismissSubmittedDialog(submitedDialog),
                confirmButton =  { OpenVotingScreenRow(submitedDialog,context) },
                dismissButton =  { OpenVotingScreenInformationTitle(context) },
                title =          { OpenVotingScreenConfirmationText(context,lastSubmitedVotes) }
            )
        }
    }
}

/**
 * Lists the ballot members as either selectable or already-submitted rows, above a toolbar with
 * discard and submit buttons whose label and enabled state follow the number of selected votes.
 */
@Composable
fun BallotMembersView(membersViewModel: BallotOpenVotingViewModel, votingViewModel: VotingOpenViewModel, modifier: Modifier = Modifier,
                               onClickCastVotes : () -> Unit,
                               onClickDiscad : () -> Unit,
                               onRefresh : () -> Unit) {
    val context = LocalContext.current
    // Using value!! as the initial value requires each LiveData to already hold a value when this
    // composes; a null value throws here.
    val members = membersViewModel.members.observeAsState(membersViewModel.members.value!!)
    val selectedvotes = votingViewModel.selectedmembers.observeAsState(votingViewModel.selectedmembers.value!!)
    val submitedvotes = votingViewModel.submitedmembers.observeAsState(votingViewModel.submitedmembers.value!!)

    // Drives the submit button: with 3 members selected it is enabled and SubmitButtonContent
    // receives 3; with 0 it is disabled.
    val selectionCount = selectedvotes.value.count()

    var isRefreshing by remember { mutableStateOf(false) }
    // isRefreshing is true only while onRefresh itself runs; work that onRefresh starts
    // asynchronously is not reflected in this flag.
    val lambdaOnRefresh : () -> Unit =  { isRefreshing = true
                                             onRefresh()
                                             isRefreshing = false }
    PullToRefresh(onRefresh = lambdaOnRefresh, isRefreshing = isRefreshing) {
        Column (Modifier.fillMaxSize()){
            // weight(1f) gives the list all height left over after the toolbar, keeping the
            // toolbar pinned at the bottom.
            Box(modifier = Modifier.fillMaxWidth().weight(1.0f)){
                // The caller's modifier, which carries the scaffold padding, applies only to the
                // list.
                LazyColumn(modifier = modifier.fillMaxWidth()) {
                    items(members.value) { member ->

                        if (submitedvotes.value.contains(member.memberId)) {
                            // The submitted check comes first, so a member in both the submitted
                            // and selected sets shows as submitted and cannot be toggled.
                            BallotItemSubmited(item = member)
                        } else {
                            // Checked state comes from the selected set; a tap toggles this
                            // member's id in the voting view model, which updates selectedvotes
                            // and recomposes the row.
                            BallotItem(item = member, selectedvotes.value.contains(member.memberId), onClick = {  votingViewModel.toggleVoteFor(it.memberId) })
                        }
                        Spacer(Modifier.height(6.dp))

                    }
                }
            }
            //Bottom Toolbar
            Row(modifier = Modifier
                .background(MaterialTheme.colors.surface)
                .padding(8.dp)
                .fillMaxWidth() ) {
                    // DiscardButtonContent returns RowScope content, invoked here with the
                    // button's scope as receiver.
                    Button( onClick = onClickDiscad ) { DiscardButtonContent(context)(this) }
                    // Weighted spacer pushes the submit button to the right edge.
                    Spacer(Modifier.weight(1.0f))
                Button( onClick = onClickCastVotes, enabled = selectionCount > 0) {  SubmitButtonContent(selectionCount, context)(this) }
            }
        }
    }
}

/**
 * A tappable member row with a circular photo, first and last name, and a full-strength checkmark
 * at the end only when checked is true.
 */
@Composable
fun BallotItem( item: BallotMembersOutput, checked : Boolean ,    modifier: Modifier = Modifier, onClick: (BallotMembersOutput) -> Unit ) {

    val context = LocalContext.current
    // Remembered without a key, so the density is read once per composition; it is passed to
    // getThumnailForResolution, whose string is loaded as the photo.
    val displayMetrics = remember { context.resources.displayMetrics }
    val screenDensity = displayMetrics.density

    // clickable comes before padding, so the padded area is part of the touch target and the whole
    // row reports item to onClick.
    Row(modifier =  modifier.clickable { onClick(item)  }.padding(horizontal = 16.dp, vertical = 8.dp).fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically)  {
        ProfileSmallImageView(photo = item.getThumnailForResolution(screenDensity))
        Spacer(Modifier.width(16.dp))

        Column {
            Text(text = item.firstName, style = MaterialTheme.typography.h4)
            Text(text = item.lastName, style = MaterialTheme.typography.h4.copy(fontWeight = FontWeight.SemiBold))
        }

        if (checked) {
            // Weighted spacer pushes the checkmark to the row's end; with checked false no spacer
            // or image is added.
            Spacer(Modifier.weight(1.0f))
            val color = MaterialTheme.colors.onSurface
            Image(
                painter = painterResource(R.drawable.ic_checkmark),
                contentDescription = null,
                modifier = Modifier
                    .width(24.dp)
                    .height(20.dp)
                    .padding(start = 4.dp, end = 4.dp),
                colorFilter = ColorFilter.tint(color)
            )
        }
    }
}

/**
 * Same layout as BallotItem but not clickable, and the checkmark is always shown, tinted with
 * onSurface at 30% alpha to mark a vote already submitted.
 */
@Composable
fun BallotItemSubmited( item: BallotMembersOutput, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    val displayMetrics = remember { context.resources.displayMetrics }
    val screenDensity = displayMetrics.density

    Row(modifier = modifier.padding(horizontal = 16.dp, vertical = 8.dp).fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically)  {
        ProfileSmallImageView(photo = item.getThumnailForResolution(screenDensity),)
        Spacer(Modifier.width(16.dp))

        Column {
            Text(text = item.firstName, style = MaterialTheme.typography.h4)
            Text(text = item.lastName, style = MaterialTheme.typography.h4.copy(fontWeight = FontWeight.SemiBold))
        }

        Spacer(Modifier.weight(1.0f))
        val color = MaterialTheme.colors.onSurface.copy(alpha = 0.3f)
        Image(
            painter = painterResource(R.drawable.ic_checkmark),
            contentDescription = null,
            modifier = Modifier
                .width(24.dp)
                .height(20.dp)
                .padding(start = 4.dp, end = 4.dp),
            colorFilter = ColorFilter.tint(color)
        )
    }
}

/**
 * Loads photo with a fading Coil painter into a 60 dp circular card with a light grey border; Crop
 * scaling fills the circle without distortion.
 */
@Composable
fun ProfileSmallImageView(photo: String,  modifier: Modifier = Modifier) {
    Card(modifier = modifier.width(60.dp).height(60.dp), shape = CircleShape, border = BorderStroke(1.dp, Color.LightGray), elevation = 2.dp ) {
        Image(
            painter = rememberCoilPainter(photo, fadeIn = true),
            contentDescription = "Member image",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
    }
}

/**
 * Previews an unchecked BallotItem with TestData.member1 in default, dark and 1.5x font-scale
 * configurations.
 */
@Preview("Default")
@Preview("Dark Theme", uiMode = UI_MODE_NIGHT_YES)
@Preview("Bigger Text", fontScale = 1.5f)
@Composable
fun DefaultBallotItemreview() {
    VoteMeAppTheme {
        BallotItem(item = TestData.member1, checked = false, onClick = {})
    }
}
