/*
 * Draws a grouped attachments section: an uppercased header caption, a rounded surface holding one
 * tappable row per URL, and a footer caption. Each row shows a numbered label and a chevron, and
 * tapping it passes that row's URL to the caller's callback. Text and surface colors pick their
 * dark or light values from isSystemInDarkTheme on each recomposition.
 */
package com.bravotec.voteme.views.common

import androidx.compose.foundation.Image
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.bravotec.voteme.R
import com.bravotec.voteme.ui.theme.IOSDarkSecondaryLabel
import com.bravotec.voteme.ui.theme.IOSDarkSystemBackground
import com.bravotec.voteme.ui.theme.IOSSecondaryLabel
import com.bravotec.voteme.ui.theme.IOSSystemBackground
import java.util.Locale

/**
 * Attachments are shown in list order. An empty list still shows the header and footer around an
 * empty surface.
 */
@Composable
fun AttachmentsView(
    attachments: ArrayList<String>,
    modifier: Modifier = Modifier,
    onSelectAttachment: (String) -> Unit,
) {
    val context = LocalContext.current
    Column(modifier = modifier) {
        // Locale.ROOT keeps the uppercasing the same in every device locale, so rules such as
        // Turkish dotted-i casing do not change the header.
        Text(
            context.getString(R.string.ballot_attachments_header).uppercase(Locale.ROOT),
            modifier = Modifier.padding(top = 4.dp, bottom = 4.dp),
            style = MaterialTheme.typography.caption.copy(
                color = if (isSystemInDarkTheme()) IOSDarkSecondaryLabel else IOSSecondaryLabel,
            ),
        )
        // The clip comes before the surface draws, so the 10dp rounded corners also cut the row
        // ripples and dividers at the edges.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(10.dp)),
            color = if (isSystemInDarkTheme()) IOSDarkSystemBackground else IOSSystemBackground,
        ) {
            Column(verticalArrangement = Arrangement.SpaceAround) {
                // The click lambda is remembered with the callback and URL as keys, so clickable
                // keeps the same instance across recompositions until either key changes.
                attachments.forEachIndexed { index, url ->
                    val clickAction = remember(onSelectAttachment, url) {
                        {
                            onSelectAttachment(url)
                        }
                    }
                    Row(
                        modifier = Modifier
                            .clickable(onClick = clickAction)
                            .padding(horizontal = 16.dp, vertical = 16.dp)
                            .fillMaxWidth(),
                        verticalAlignment = Alignment.Top,
                    ) {
                        // The resource string is used as a format pattern with index + 1 as its
                        // only argument, so the first URL is numbered 1 and the third is numbered
                        // 3.
                        Text(
                            String.format(
                                context.getString(R.string.ballot_attachments_iterate),
                                index + 1,
                            ),
                            modifier = Modifier.weight(1f),
                            style = MaterialTheme.typography.body1,
                        )
                        // Weights split the width left after the fixed-width chevron in a 1 to 0.1
                        // ratio, so the label gets about 91% of it.
                        Spacer(modifier = Modifier.weight(0.1f))
                        // A null contentDescription makes accessibility services skip the chevron.
                        Image(
                            painter = painterResource(R.drawable.ic_chevron_right),
                            contentDescription = null,
                            modifier = Modifier
                                .width(22.dp)
                                .height(18.dp)
                                .padding(start = 8.dp, end = 4.dp),
                            colorFilter = ColorFilter.tint(IOSSecondaryLabel),
                        )
                    }
                    // The divider sits inside the loop, so it follows every row, the last one
                    // included.
                    Divider()
                }
            }
        }
        Text(
            context.getString(R.string.ballot_attachments_footer),
            modifier = Modifier.padding(top = 4.dp, bottom = 4.dp),
            style = MaterialTheme.typography.caption.copy(
                color = if (isSystemInDarkTheme()) IOSDarkSecondaryLabel else IOSSecondaryLabel,
            ),
        )
    }
}
