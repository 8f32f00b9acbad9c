/*
 * Renders one text line whose content comes from a string resource looked up through the passed
 * Context.
 */
package com.bravotec.voteme.views.voting

import android.content.Context
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.bravotec.voteme.R

@Composable
internal fun DiscardMessage(context: Context) {
    Text(text = context.getString(R.string.ballot_vote_will_discart_alert_msg))
}
