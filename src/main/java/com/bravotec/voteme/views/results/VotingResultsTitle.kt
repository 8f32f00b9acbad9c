/*
 * Composable that shows the ballot answers title as h5 text in the Material theme style.
 */
package com.bravotec.voteme.views.results

import android.content.Context
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.bravotec.voteme.R

@Composable
internal fun VotingResultsTitle(
    context: Context
) {
        Text(
            text = context.getString(R.string.ballot_answers_fragment_title),
            style = MaterialTheme.typography.h5
        )
}
