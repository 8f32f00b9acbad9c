/*
 * Shows the vote confirmation message by filling the localized format string with the vote count
 * held in the IntRef.
 */
package com.bravotec.voteme.views.voting

import android.content.Context
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.bravotec.voteme.R
import kotlin.jvm.internal.Ref

@Composable
fun OpenVotingScreenConfirmationText(context: Context, lastSubmitedVotes: Ref.IntRef) {
    // The IntRef is not Compose state, so changing it does not redraw this text by itself.
    Text(String.format(context.getString(R.string.ballot_vote_confirmation), lastSubmitedVotes.element))
}
