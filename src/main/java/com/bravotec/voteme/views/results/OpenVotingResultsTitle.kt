/*
 * Shows the ballot winner screen title as h5 text, reading it from string resources through the
 * stored context.
 */
package com.bravotec.voteme.views.results

import android.content.Context
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.bravotec.voteme.R

class OpenVotingResultsTitle(private val context:Context){
    @Composable
    operator fun invoke() {
        // The string is looked up again on each recomposition.
        val title = context.getString(R.string.ballot_winner_fragment_title)
        Text(text=title,  style = MaterialTheme.typography.h5)
    }
}
