/*
 * Shows the user's ballots from a BallotsViewModel, picking an idle, error or list view from the
 * view model's observed UI state. The UI state only selects the branch, while the ballots LiveData
 * supplies the cards the list draws. Both the error retry and the pull gesture go through
 * LoadBallotsFromServer, which sends the locally stored ballot ids to RefreshBallots. Navigation
 * callbacks built from the NavHostController travel down to the list header and to each ballot
 * card. Each card shows an optional banner, the title, an open or closed line with the closing
 * time, and the voting type.
 */
package com.bravotec.voteme.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.bravotec.voteme.ModelIO.BallotInfoOutput
import com.bravotec.voteme.ModelIO.BallotVoteType
import com.bravotec.voteme.R
import com.bravotec.voteme.model.BallotsUiState
import com.bravotec.voteme.model.BallotsViewModel
import com.bravotec.voteme.ui.theme.IOSDarkSecondaryLabel
import com.bravotec.voteme.ui.theme.IOSSecondaryLabel
import com.bravotec.voteme.ui.theme.VoteMeAppTheme
import com.bravotec.voteme.utils.AppColors
import com.bravotec.voteme.utils.VoteMeLocalStorage
import com.bravotec.voteme.views.common.ButtonItemView
import com.bravotec.voteme.views.common.DimmedText
import com.bravotec.voteme.views.common.ErrorView
import com.bravotec.voteme.views.common.IdleView
import com.bravotec.voteme.views.common.PullToRefresh
import com.google.accompanist.coil.rememberCoilPainter
import java.text.DateFormat
import java.util.Date
import kotlin.jvm.internal.Ref

@Composable
fun BallotsScreen(
    navController: NavHostController,
    ballotsViewModel: BallotsViewModel
) {
    val context = LocalContext.current
    // Idle is used until the LiveData holds a value, so the first composition always has a state
    // to branch on.
    val ballotsUIState = ballotsViewModel.ballotsUIState.observeAsState(BallotsUiState.Idle())
    // A plain holder kept across recompositions, starting false; writing it does not trigger
    // recomposition. For example, Loading first leaves the body blank, Success sets it true, and a
    // later Loading keeps the list on screen.
    val listShown = remember { Ref.BooleanRef() }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { BallotsScreenTitle(context) },
                actions = { BallotsScreenProfileAction(navController) }
            )
        }) { innerPadding ->
        val modifier = Modifier
            .padding(innerPadding)
            .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
            .fillMaxWidth()
        // Idle, Error, Empty and Success are handled; Loading keeps the list once it has shown, so
        // that its pull indicator shows the reload, and leaves the scaffold body blank before that.
        ballotsUIState.value.let { state ->
            when (state) {
                is BallotsUiState.Idle -> {
                    IdleView()
                }
                is BallotsUiState.Error -> {
                    val message = context.getString(R.string.ballots_fragment_loading_error)
                    ErrorView(message = message) {
                        // Retrying from the error view uses the same reload path as the pull
                        // gesture.
                        LoadBallotsFromServer(ballotsViewModel)
                    }
                }
                is BallotsUiState.Empty, is BallotsUiState.Success, is BallotsUiState.Loading -> {
                    // The flag is set before it is read, so the first Empty or Success state draws
                    // the list in that same pass.
                    if (state !is BallotsUiState.Loading) listShown.element = true
                    if (listShown.element) BallotsListView(
                        ballotsViewModel = ballotsViewModel,
                        modifier = modifier,
                        onCreateBallot = BallotsScreenNewBallot(navController),
                        onAddBallot = BallotsScreenJoin(navController),
                        onEnterTheBallot = BallotsScreenBallotSelected(navController),
                        onRefresh = { LoadBallotsFromServer(ballotsViewModel) }
                    )
                }
            }
        }
    }
}

/**
 * Lays out a header item and an empty-message item, passing emptyList() so the message composable
 * always receives no ballots.
 */
@Composable
fun DisplayEmptyBallotList(
    ballotsViewModel: BallotsViewModel,
    modifier: Modifier = Modifier,
    onCreateBallot: () -> Unit,
    onAddBallot: () -> Unit,
    onRefresh: () -> Unit
) {
    val context = LocalContext.current
    LazyColumn(
        modifier = modifier.fillMaxSize()
    ) {
        item {
            DisplayEmptyBallotListHeader(
                onCreateBallot = onCreateBallot,
                onAddBallot = onAddBallot
            )
        }
        item {
            BallotsListItemsEmptyMessage(emptyList(), context)
        }
    }
}

/**
 * Not composable, so it can be called from click and refresh lambdas; the stored ids are read on
 * each call, so ids saved after the screen opened are included.
 */
fun LoadBallotsFromServer(ballotsViewModel: BallotsViewModel) {
    ballotsViewModel.RefreshBallots(ballotIds = VoteMeLocalStorage.shared().getmyballots())
}

@Composable
fun BallotsListView(
    ballotsViewModel: BallotsViewModel,
    modifier: Modifier = Modifier,
    onCreateBallot: () -> Unit,
    onAddBallot: () -> Unit,
    onEnterTheBallot: (item: BallotInfoOutput) -> Unit,
    onRefresh: () -> Unit
) {
    // The cards come from this LiveData, not from the UI state, so the list keeps its last ballots
    // while a reload runs.
    val data = ballotsViewModel.ballots
    // Requires the ballots LiveData to already hold a list when this view is first composed; a
    // null value makes the non-null assertion throw.
    val dataState = data.observeAsState(data.value!!)
    // The indicator shows for as long as the view model reloads the ballots.
    val uiState = ballotsViewModel.ballotsUIState.observeAsState()

    // The pull gesture only calls onRefresh; the indicator hides once the view model leaves
    // Loading.
    PullToRefresh(
        isRefreshing = uiState.value is BallotsUiState.Loading,
        onRefresh = {
            onRefresh()
        }
    ) {
        dataState.value.let {
            BallotsListItems(
                ballots = dataState.value,
                modifier = modifier,
                onCreateBallot = onCreateBallot,
                onAddBallot = onAddBallot,
                onEnterTheBallot = onEnterTheBallot,
            )
        }
    }
}

@Composable
fun BallotsListItems(
    ballots: List<BallotInfoOutput>,
    modifier: Modifier = Modifier,
    onCreateBallot: () -> Unit,
    onAddBallot: () -> Unit,
    onEnterTheBallot: (item: BallotInfoOutput) -> Unit
) {
    val context = LocalContext.current
    // Items are always the header, then the empty-message item, then one card per ballot, so three
    // ballots give five items; the message composable receives the list and works from it.
    LazyColumn(
        modifier = modifier.fillMaxSize()
    ) {
        item {
            BallotsListItemsHeader(
                onCreateBallot = onCreateBallot,
                onAddBallot = onAddBallot,
            )
        }
        item {
            BallotsListItemsEmptyMessage(
                ballots = ballots,
                context = context
            )
        }
        // The index from itemsIndexed is ignored; each card only needs its ballot and the enter
        // callback.
        itemsIndexed(ballots) { _, item ->
            BallotItemView(
                ballot = item,
                onEnterTheBallot = onEnterTheBallot
            )
        }
    }
}

/**
 * Centres a 108dp cloud image tinted light grey above the message, with 32dp of padding at the top
 * and bottom and a 12dp gap between them.
 */
@Composable
fun DisplayEmptyBallotsMessage(message: String) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(0.dp, 32.dp, 0.dp, 32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_empty_cloud),
            contentDescription = "Error",
            modifier = Modifier
                .size(108.dp)
                .padding(4.dp, 0.dp, 0.dp, 0.dp),
            colorFilter = ColorFilter.tint(
                color = Color.LightGray
            ),
        )
        Spacer(modifier = Modifier.height(12.dp))
        DimmedText(message)
    }
}

/**
 * Shows the stored selfie in a 40dp circle, or a placeholder profile icon when none is stored.
 */
@Composable
fun ProfileButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    val selfieSize = 40.dp
    // Read once while the button stays in composition, so a selfie saved later appears only after
    // the button is composed again.
    val img = remember { VoteMeLocalStorage.shared().getSelfie() }
    IconButton(
        onClick = onClick,
        modifier = modifier,
    ) {
        if (img == null) {
            Icon(
                painter = painterResource(id = R.drawable.ic_profile),
                contentDescription = "Selfie placeholder",
                modifier = Modifier
                    .width(selfieSize)
                    .height(selfieSize)
                    .clip(CircleShape)
            )
        } else {
            // Coil loads the image with a fade-in, and Crop fills the square before the circle
            // clip is applied.
            Image(
                painter = rememberCoilPainter(
                    img,
                    fadeIn = true,
                ),
                contentDescription = "Your profile",
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .width(selfieSize)
                    .height(selfieSize)
                    .clip(CircleShape)
            )
        }
    }
}

/**
 * Places the create and join buttons side by side at the top of the list.
 */
@Composable
fun ButtonsHeader(
    modifier: Modifier = Modifier,
    onCreateBallot: () -> Unit,
    onAddBallot: () -> Unit,
) {
    val context = LocalContext.current
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Both buttons take weight 1f, so they split the width left after the 16dp spacer
            // equally; a 328dp row gives each 156dp.
            ButtonItemView(
                title = context.getString(R.string.ballots_fragment_btn_create_title),
                description = context.getString(R.string.ballots_fragment_btn_create_description),
                colorGradient = AppColors.buttonCreateBallot,
                modifier = Modifier.weight(1f),
                onClick = onCreateBallot
            )
            Spacer(modifier = Modifier.width(16.dp))
            ButtonItemView(
                title = context.getString(R.string.ballots_fragment_btn_join_title),
                description = context.getString(R.string.ballots_fragment_btn_join_description),
                colorGradient = AppColors.buttonJoinBallot,
                modifier = Modifier.weight(1f),
                onClick = onAddBallot
            )
        }
    }
}

/**
 * The Surface overload that takes onClick is experimental in Material, hence the opt-in; tapping
 * anywhere on the card passes its ballot to onEnterTheBallot.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun BallotItemView(
    ballot: BallotInfoOutput,
    modifier: Modifier = Modifier,
    onEnterTheBallot: (item: BallotInfoOutput) -> Unit
) {
    // Clipping to RoundedCornerShape after fillMaxWidth rounds the card corners, including the
    // banner's top edge.
    Surface(
        onClick = { onEnterTheBallot(ballot) },
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp)),
        elevation = 2.dp
    ) {
        Column(
            Modifier
                .fillMaxWidth()
        ) {
            // The banner row is added only when the ballot has one; it is at least 75dp tall and
            // cropped to fill the width.
            ballot.banner?.let {
                Image(
                    painter = rememberCoilPainter(
                        it,
                        fadeIn = true,
                    ),
                    contentDescription = "Ballot banner",
                    modifier = Modifier
                        .fillMaxWidth()
                        .defaultMinSize(minHeight = 75.dp),
                    contentScale = ContentScale.Crop
                )
            }
            Column(
                Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
            ) {
                // title
                Text(
                    text = ballot.title,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(0.dp, 0.dp, 0.dp, 16.dp),
                    style = MaterialTheme.typography.h4
                )
                // Closing date
                Divider()

                // The status line and the voting-type line sit below the divider, in that order.
                BallotItemCloseDateView(ballot = ballot)

                BallotItemVotingTypeView(ballot = ballot)
            }
        }
    }
}

@Composable
fun BallotItemCloseDateView(
    ballot: BallotInfoOutput,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // The ballot counts as closed only when the current time is strictly after closingTimeAt, so
    // at the exact closing instant it still shows as running; the time uses the default locale's
    // date-time format.
    val text = if (Date().after(ballot.closingTimeAt)) {
        "${context.getString(R.string.ballot_info_status_closed)} ${
            DateFormat.getDateTimeInstance().format(ballot.closingTimeAt)
        }"
    } else {
        "${context.getString(R.string.ballot_info_status_running)} ${
            DateFormat.getDateTimeInstance().format(ballot.closingTimeAt)
        }"
    }
    Text(
        text = text,
        modifier = modifier
            .fillMaxWidth()
            .padding(0.dp, 4.dp, 0.dp, 2.dp),
        style = MaterialTheme.typography.caption
    )
}

@Composable
fun BallotItemVotingTypeView(
    ballot: BallotInfoOutput,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // Compares the raw votingType with each BallotVoteType's votingType value; with no match the
    // text is empty, but the line keeps its padding.
    val votingTypeString = ballot.votingType.let {
        when (it) {
            BallotVoteType.SingleVote.votingType -> context.getString(R.string.ballot_type_single_choice)
            BallotVoteType.MultipleVote.votingType -> context.getString(R.string.ballot_type_multiple_choices)
            BallotVoteType.RankChoice.votingType -> context.getString(R.string.ballot_type_rank_choice)
            BallotVoteType.OpenVote.votingType -> context.getString(R.string.ballot_type_open_voting)
            else -> ""
        }
    }

    // The colour follows the system dark setting rather than the app theme, choosing between the
    // two secondary label colours.
    Text(
        text = votingTypeString,
        modifier = modifier
            .fillMaxWidth()
            .padding(0.dp, 2.dp, 0.dp, 2.dp),
        color = if (isSystemInDarkTheme()) IOSDarkSecondaryLabel else IOSSecondaryLabel,
        style = MaterialTheme.typography.caption
    )
}

/**
 * Preview of the app theme with no content inside it.
 */
@ExperimentalMaterialApi
@Preview
@Composable
fun DefaultBallotItemsPreview() {
    VoteMeAppTheme {
    }
}
