/*
 * Shows a ballot's voting results. It builds a WinnersViewModel from the ballot id and the member
 * id and activation key in local storage, then picks idle, loading, empty, error or success
 * content from its UI-state LiveData. On success it shows the first winner large, then a lazy list
 * of all winners and any SKUs for sale. Each SKU row's button hands its SkuDetails to a buy
 * callback. The empty and error views retry by calling LoadWinners on the same view model, and no
 * state is kept locally apart from the remembered snackbar host.
 */
package com.bravotec.voteme.views.results

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.android.billingclient.api.SkuDetails
import com.bravotec.voteme.R
import com.bravotec.voteme.ModelIO.StoreResultsOutput
import com.bravotec.voteme.model.OpenVotingResultsUiState
import com.bravotec.voteme.model.WinnersViewModel
import com.bravotec.voteme.model.WinnersViewModelFactory
import com.bravotec.voteme.ui.theme.VoteMeAppTheme
import com.bravotec.voteme.utils.VoteMeConstants
import com.bravotec.voteme.utils.VoteMeLocalStorage
import com.bravotec.voteme.views.common.EmptyListView
import com.bravotec.voteme.views.common.ErrorView
import com.bravotec.voteme.views.common.ErrorViewRefreshButton
import com.bravotec.voteme.views.common.IdleView
import com.bravotec.voteme.views.common.LoadingView
import com.bravotec.voteme.views.voting.ProfileSmallImageView
import com.google.accompanist.coil.rememberCoilPainter

@Composable
fun OpenVotingResultsScreen(navController: NavHostController, ballotid: String) {

    val context = LocalContext.current
    // The host is remembered so the same instance survives recomposition; it is passed into the
    // scaffold state, and nothing here posts to it.
    val snackbarHostState = remember { SnackbarHostState() }

    // A new factory is built on every recomposition, but viewModel() only uses it when the store
    // owner has no WinnersViewModel yet. An existing model keeps the ballot id and credentials it
    // was created with.
    val factory = WinnersViewModelFactory(
        ballotid,
        VoteMeLocalStorage.shared().memberId,
        VoteMeLocalStorage.shared().activationKey
    )

    val winnersViewModel: WinnersViewModel = viewModel(factory = factory)

    Scaffold(
        scaffoldState = rememberScaffoldState(snackbarHostState = snackbarHostState),
        topBar = {
            TopAppBar(
                title = {OpenVotingResultsTitle(context = context)()},
                actions = { }
            )
        },
        content = { innerPadding ->
            BallotOpenVotingResultsView(
                winnersViewModel = winnersViewModel,
                modifier = Modifier.padding(innerPadding),
                onClickBuy = OpenVotingResultsBuyClick(context = context, winnersViewModel = winnersViewModel)
            )
        }
    )
}

@Composable
fun BallotOpenVotingResultsView(
    winnersViewModel: WinnersViewModel,
    modifier: Modifier = Modifier,
    onClickBuy: (SkuDetails) -> Unit
) {
    val context = LocalContext.current

    // The live data's current state is the initial value until the first state arrives
    val uistate
        = winnersViewModel.openvotingwinnersUIState.observeAsState(winnersViewModel.openvotingwinnersUIState.value).value

    // A state that matches none of the branches renders nothing.
    when(uistate) {
        is OpenVotingResultsUiState.Idle -> {
            IdleView()
        }
        is OpenVotingResultsUiState.Loading -> {
            val msg = context.getString(R.string.ballot_common_voting_results_loading)
            LoadingView(message = msg)
        }
        is OpenVotingResultsUiState.Empty -> {
            val msg = context.getString(R.string.ballot_common_voting_results_loading_empty)
            // Retry reloads through the view model, which is expected to push a new UI state that
            // recomposes this when block.
            EmptyListView(message = msg, onRetry = {
                winnersViewModel.LoadWinners()
            })
        }
        is OpenVotingResultsUiState.Error -> {
            val msg = uistate.exception.localizedMessage
            ErrorView(message = msg, onRefresh = {
                winnersViewModel.LoadWinners()
            })
        }
        is OpenVotingResultsUiState.Success -> {
            // The Success branch ignores any payload on the state and reads the separate winners
            // and skus LiveData instead.
            BallotWinnersView(
                winnersViewModel = winnersViewModel,
                modifier = modifier,
                onClickBuy = onClickBuy
            )
        }
        else -> {}
    }
}

@Composable
fun BallotWinnersView(
    winnersViewModel: WinnersViewModel,
    modifier: Modifier = Modifier,
    onClickBuy: (SkuDetails) -> Unit
) {
    // Null until the view model posts a list; ShowTops treats null the same as having no SKUs.
    val skuDetails = winnersViewModel.skus.observeAsState(winnersViewModel.skus.value).value

    val context = LocalContext.current
    // Seeding with the current value lets the first frame show data already loaded rather than
    // waiting for the next emission.
    val winners = winnersViewModel.winners.observeAsState(winnersViewModel.winners.value)

    if(winners == null){
        val msg = context.getString(R.string.ballot_common_voting_results_error_msg)
        ErrorViewRefreshButton(message = msg, onRefresh = { winnersViewModel.LoadWinners() })
    } else {
        // Once the state is Success, winners must hold a non-null list, because the size check
        // below unwraps it with !!.
        val items = winners.value

        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // An empty list leaves the Column blank: no winner and no SKUs are shown.
            if(items!!.size > 0){
                // Whatever order the view model supplies, index 0 is shown as the winner.
                val top = items[0]
                ShowTopWinner(winner = top)
                ShowTops(
                    winners = items,
                    skus = skuDetails,
                    onClickBuy = onClickBuy
                )
            }
        }
    }
}

@Composable
fun ShowTopWinner(
    winner: StoreResultsOutput,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    Column(
        modifier = modifier
            .padding(16.dp)
            .fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ){
        val lbl = context.getString(R.string.ballot_winner_lbl)
        Text(text = lbl, style = MaterialTheme.typography.h3)

        ProfileBigImageView(
            photo = winner.photoUrl,
            modifier = Modifier.padding(16.dp)
        )

        // Names are joined with one space, e.g. "Ana" and "Ruiz" give "Ana Ruiz".
        Text(text = winner.firstName + " " + winner.lastName, style = MaterialTheme.typography.h2)
    }
}

@Composable
fun ProfileBigImageView(photo: String, modifier: Modifier = Modifier) {
    Card(
        modifier = modifier
            .width(120.dp)
            .height(120.dp),
        shape = CircleShape,
        border = BorderStroke(1.dp, Color.LightGray),
        elevation = 2.dp
    ) {
        // The painter loads the URL asynchronously and fades it in, and ContentScale.Crop fills
        // the 120dp circle without distortion.
        val painter = rememberCoilPainter(
            request = photo,
            fadeIn = true
        )
        Image(painter = painter, contentDescription = "Winner image", modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
    }
}

@Composable
fun ShowTops(
    winners: List<StoreResultsOutput>,
    skus: List<SkuDetails>?,
    modifier: Modifier = Modifier,
    onClickBuy: (SkuDetails) -> Unit

) {
    val context = LocalContext.current
    LazyColumn(modifier = modifier.fillMaxWidth()){

        // This guard is redundant with the caller's check, but it means a direct call with no
        // winners renders no SKU section either.
        if(winners.size > 0){
            // A single winner is already shown by ShowTopWinner, so no header or rows appear. With
            // three winners the header receives "3" and all three rows are listed, including the
            // top winner again.
            if(winners.size > 1){
                item {
                    val count = winners.size.toString()
                    val msg = context.getString(R.string.ballot_winner_others_lbl, count)
                    WinnerHeaderCount(msg)
                }

                itemsIndexed(winners){ index, winner ->
                    RowMemberItem(item = winner)
                    // Dividers go only between rows. For three items they follow indices 0 and 1,
                    // not 2.
                    if(index < winners.size - 1){
                        Divider()
                    }
                }
            }

            // SKUs appear only when the list is non-null and non-empty, whether or not there is
            // more than one winner.
            skus?.let { nnSkus ->

                if(nnSkus.size > 0) {
                    item {
                        val msg = context.getString(R.string.app_ads_to_remove_sku_list)
                        WinnerHeaderCount(msg = msg)
                    }
                    itemsIndexed(nnSkus){ index, sku ->
                        RowSkuItem(item = sku, onClickBuy = onClickBuy)
                        if(index < nnSkus.size - 1){
                            Divider()
                        }
                    }
                }
            }
        }
    }
}

@Composable
fun WinnerHeaderCount(msg: String) {
    Text(
        text = msg,
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
        style = MaterialTheme.typography.caption,
        textAlign = TextAlign.Start
    )
}

@Composable
fun RowMemberItem(item: StoreResultsOutput, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    // Density is read once per row instance and passed to getThumnailForResolution to choose the
    // thumbnail.
    val displayMetrics = remember { context.resources.displayMetrics }
    Row(
        modifier = modifier
            .background(MaterialTheme.colors.background)
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        ProfileSmallImageView(photo = item.getThumnailForResolution(displayMetrics.density))

        Spacer(Modifier.width(16.dp))

        Column() {
            Text(text = item.firstName, style = MaterialTheme.typography.h4)
            Text(text = item.lastName, style = MaterialTheme.typography.h4.copy(fontWeight = FontWeight.SemiBold))
        }

        // The weighted spacer takes the free width, pushing the position text to the row's end
        // edge.
        Spacer(Modifier.weight(1F))

        Text(text = item.position, textAlign = TextAlign.End, style = MaterialTheme.typography.h4)

    }
}

@Composable
fun RowSkuItem(
    item: SkuDetails,
    modifier: Modifier = Modifier,
    onClickBuy: (SkuDetails) -> Unit
) {
    val context = LocalContext.current
    // Regex.replace removes every match of skuTitleAppNameRegex from the store title before
    // display.
    val title = VoteMeConstants.skuTitleAppNameRegex.replace(item.title, "")
    Row(
        modifier = modifier
            .background(MaterialTheme.colors.background)
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {

        Column() {
            Text(text = title, style = MaterialTheme.typography.h5)
            Text(text = item.description, style = MaterialTheme.typography.caption)
        }

        Spacer(Modifier.weight(1F))

        // The click hands the whole SkuDetails to the callback, which starts whatever purchase
        // flow the screen supplied.
        Button(onClick = { onClickBuy(item) }) {
            val txt = context.getString(R.string.ballot_purchase_btn)
            // The price string fills the resource's format slot. For a format such as "Buy %s" and
            // price "$0.99" the label becomes "Buy $0.99".
            val str = String.format(txt, item.price.toString())
            Text(text = str, style = MaterialTheme.typography.caption)
        }

    }
}

@Preview(showBackground = true)
@Composable
fun ShowTopWinnerPreview() {
    // Wrapping the sample in VoteMeAppTheme gives the preview the same typography and colors as
    // the running app.
    VoteMeAppTheme {
        ShowTopWinnerSample()

    }
}
