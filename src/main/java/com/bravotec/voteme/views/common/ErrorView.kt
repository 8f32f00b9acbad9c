/*
 * Compose error screens that show a cloud icon tinted with the theme's error colour above a
 * centred message. ErrorView places them in a scrollable column inside PullToRefresh, so a pull
 * gesture calls onRefresh. ErrorViewRefreshButton shows the same content with an outlined button
 * that calls onRefresh. Both use ErrorText to style the message.
 */
package com.bravotec.voteme.views.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.bravotec.voteme.R
import com.bravotec.voteme.ui.theme.VoteMeAppTheme

@Composable
fun ErrorView(
    message: String = "Oops! Something went wrong, Please refresh after some time",
    onRefresh: () -> Unit
) {
    // The flag is set true, onRefresh runs, then the flag is set false in the same callback, so it
    // covers only the time until onRefresh returns.
    var pullRefreshState by remember{ mutableStateOf(false) }
    PullToRefresh(
        isRefreshing = pullRefreshState,
        onRefresh = { pullRefreshState = true
            onRefresh()
            pullRefreshState = false
        }
    ) {
        // The column is scrollable as well as full-size, so the content gives the surrounding
        // PullToRefresh a vertical drag surface even when it fits on screen.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The 4dp start padding sits inside the 108dp size, so the drawn icon is 104dp wide
            // and shifted right.
            Image(
                painterResource(id = R.drawable.ic_error_cloud),
                contentDescription = "Error",
                modifier = Modifier
                    .size(108.dp)
                    .padding(start = 4.dp),
                colorFilter = ColorFilter.tint(MaterialTheme.colors.error)
            )
            Spacer(modifier = Modifier.height(12.dp))
            ErrorText(message)
            // With Center arrangement, this 200dp spacer at the bottom lifts the icon and text
            // above the vertical middle.
            Spacer(modifier = Modifier.height(200.dp))
        }
    }
}

@Composable
fun ErrorViewRefreshButton(
    message: String = "Oops! Something went wrong, Please refresh after some time",
    onRefresh: () -> Unit
) {
    // The context is used only to read the button label from string resources.
    val context = LocalContext.current

    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painterResource(id = R.drawable.ic_error_cloud),
            contentDescription = "Error",
            modifier = Modifier
                .size(108.dp)
                .padding(start = 4.dp),
            colorFilter = ColorFilter.tint(MaterialTheme.colors.error)
        )
        Spacer(modifier = Modifier.height(12.dp))
        ErrorText(message)
        Spacer(modifier = Modifier.height(24.dp))
        // onRefresh is passed straight through, so this screen keeps no refreshing state of its
        // own.
        OutlinedButton( onClick = onRefresh) {
            Text(context.getString(R.string.ballot_common_voting_results_refresh_btn))
        }
        Spacer(modifier = Modifier.height(200.dp))
    }
}

@Composable
fun ErrorText(text: String, modifier: Modifier = Modifier) {
    // The caller's modifier comes first, and full width plus 48dp side padding are added after it;
    // the text uses 90% of the error colour's alpha.
    Text(
        text,
        modifier
            .fillMaxWidth()
            .padding(horizontal = 48.dp),
        color = MaterialTheme.colors.error.copy(alpha = .9f),
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.body2
    )
}

@ExperimentalMaterialApi
@Composable
fun DefaultBallotItemsPreview() {
    // The preview only applies the app theme and draws no content.
    VoteMeAppTheme {}
}
