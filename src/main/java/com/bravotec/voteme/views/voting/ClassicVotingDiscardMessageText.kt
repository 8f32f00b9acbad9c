/*
 * Shows the localized warning that the ballot's votes will be discarded, as one Text composable
 * invoked like a function.
 */
package com.bravotec.voteme.views.voting

import android.content.Context
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.bravotec.voteme.R

internal class ClassicVotingDiscardMessageText(private val context: Context) {
    @Composable
    operator fun invoke() {
        Text(text = context.getString(R.string.ballot_vote_will_discart_alert_msg))
    }
}
