/*
 * Renders the localized submit label for a button row and appends the selected-member count in
 * parentheses when that count is positive.
 */
package com.bravotec.voteme.views.voting

import android.content.Context

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.bravotec.voteme.R

/**
 * The count is fixed at construction, so a new instance is needed when the selection changes.
 */
internal class SubmitButtonContent(
    private val countedSelectedMember: Int,
    private val context: Context,
) {
    @Composable
    operator fun invoke(rowScope: RowScope) {
        rowScope.run {
            // Show the number of selected members only when there is at least one
            if (countedSelectedMember > 0)
                // For a count of 3, this shows the label followed by " (3)"; a count of zero or
                // below takes the else branch.
                Text(
                    context.getString(R.string.ballot_vote_submit_btn) + " (" + countedSelectedMember + ")",
                    Modifier.padding(top = 4.dp, bottom = 4.dp)
                )
            else
                Text(
                    context.getString(R.string.ballot_vote_submit_btn),
                    Modifier.padding(top = 4.dp, bottom = 4.dp)
                )
        }
    }
}
