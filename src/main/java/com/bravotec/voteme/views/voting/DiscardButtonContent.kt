/*
 * Renders the localized discard label as the content of a button row, with the same 4 dp top and
 * bottom padding as the submit label.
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

internal class DiscardButtonContent(private val context: Context) {

    @Composable
    operator fun invoke(rowScope: RowScope) {
        rowScope.run {
            // The arguments are positional: the text comes first, then the modifier.
            Text(
                context.getString(R.string.ballot_vote_discard_btn),
                Modifier.padding(top = 4.dp, bottom = 4.dp)
            )
        }
    }
}
