/*
 * Shared Compose pieces for list and form screens: full-screen idle, loading, submitting and empty
 * states, a centered gray text, a pull-to-refresh indicator and a dismissible welcome card.
 * LoadingView and EmptyListView both center a column on the whole screen and show their message
 * through DimmedText. SubmitingView simply reuses LoadingView, so a change to LoadingView changes
 * both. None of these holds state; every user action leaves through the lambdas the caller passes.
 */
package com.bravotec.voteme.views.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.bravotec.voteme.R

@Composable
fun IdleView() {
    // Fills the available space but draws nothing, so a screen in this state keeps its layout size
    // while blank.
    Box(modifier = Modifier.fillMaxSize())
}

@Composable
fun LoadingView(message: String) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // With no progress argument the indicator spins without end.
        CircularProgressIndicator()
        Spacer(modifier = Modifier.height(12.dp))
        DimmedText(message)
    }
}

@Composable
fun SubmitingView(message: String) {
    // The look is the same as loading; only the name tells the two states apart at the call site.
    LoadingView(message)
}

/**
 * An empty result with a retry button.
 */
@Composable
fun EmptyListView(message: String, onRetry: () -> Unit) {
    // The context is read here so the button label can be looked up by resource id inside the
    // button's content.
    val context = LocalContext.current
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The color filter tints the drawable LightGray whatever colors it carries itself.
        Image(
            painterResource(id = R.drawable.ic_empty_cloud),
            contentDescription = "Empty",
            modifier = Modifier.size(108.dp),
            colorFilter = ColorFilter.tint(Color.LightGray)
        )
        Spacer(modifier = Modifier.height(12.dp))
        DimmedText(message)
        Spacer(modifier = Modifier.height(24.dp))
        // onRetry is handed straight to the button; this view does nothing else on click, so
        // reloading and replacing it is up to the caller.
        OutlinedButton(onClick = onRetry) {
            Text(context.getString(R.string.ballot_common_voting_results_refresh_btn))
        }
    }
}

@Composable
fun DimmedText(text: String) {
    // fillMaxWidth with 48dp padding on each side wraps long messages within the width minus 96dp,
    // each line centered.
    Text(
        text,
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 48.dp),
        color = Color.Gray,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.body2
    )
}

/**
 * The pull indicator: a circle that fills with the pull's progress, or spins when progress is
 * null (refreshing).
 */
@Composable
fun PullToRefreshProgressIndicator(modifier: Modifier = Modifier, progress: Float? = null) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        Surface(shape = CircleShape, elevation = 4.dp) {
            // A non-null progress runs from 0 to 1; for example, 0.25 fills a quarter of the ring.
            if (progress == null) {
                CircularProgressIndicator(Modifier.padding(8.dp).size(24.dp), strokeWidth = 2.dp)
            } else {
                CircularProgressIndicator(progress, Modifier.padding(8.dp).size(24.dp), strokeWidth = 2.dp)
            }
        }
    }
}

/**
 * A card with a title and description; the play area calls onPlay, the close mark calls action.
 */
@Composable
fun WelcomeButtonView(
    title: String,
    description: String,
    url: String,
    onPlay: () -> Unit,
    action: () -> Unit
) {
    // The clip rounds drawing to 16dp corners, while the Surface keeps its default shape.
    Surface(modifier = Modifier.clip(RoundedCornerShape(16.dp)), elevation = 2.dp) {
        Column(modifier = Modifier.padding(16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // weight(1f) gives the title all width the close icon leaves, so a long title
                // wraps instead of pushing the icon off.
                Text(title, Modifier.weight(1f), style = MaterialTheme.typography.h6)
                Box(Modifier.clickable(onClick = action)) {
                    ComposableSingletonsWelcomeButtonViewKt.CloseIcon()
                }
            }
            Text(description, style = MaterialTheme.typography.caption)
            // The whole row width, not just the icon, is the play target.
            Box(Modifier.fillMaxWidth().clickable(onClick = onPlay), contentAlignment = Alignment.Center) {
                ComposableSingletonsWelcomeButtonViewKt.PlayIcon()
            }
        }
    }
}
