/*
 * Draws the vote-up drawable tinted with the theme's onSurface colour, so the icon follows light
 * and dark themes.
 */
package com.bravotec.voteme.views.voting

import androidx.compose.foundation.Image
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import com.bravotec.voteme.R

internal object RankChoiceVoteUpIcon {
    @Composable
    operator fun invoke() {
        // A null content description marks the image as decorative, so accessibility services do
        // not announce it.
        Image(
            painter = painterResource(R.drawable.ic_vote_up),
            contentDescription = null,
            colorFilter = ColorFilter.tint(MaterialTheme.colors.onSurface)
        )
    }
}
