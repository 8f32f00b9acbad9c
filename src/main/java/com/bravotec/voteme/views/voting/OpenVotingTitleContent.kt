/*
 * Renders the localized title of the open-voting screen as a single Text in the theme's h5 style,
 * resolving the string through the held Context.
 */
package com.bravotec.voteme.views.voting

import android.content.Context

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

import com.bravotec.voteme.R

internal class OpenVotingTitleContent(private val context: Context) {

    @Composable
    operator fun invoke() {
        Text(
            text = context.getString(R.string.ballot_open_voting_title),
            style = MaterialTheme.typography.h5
        )
    }
}
