/*
 * Composable that shows the discard-votes warning message, read from string resources through the
 * given context.
 */
package com.bravotec.voteme.views.voting

import android.content.Context
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.bravotec.voteme.R

@Composable
fun DiscardVotesMessage(context: Context) {
    Text(context.getString(R.string.ballot_vote_will_discart_alert_msg))
}
