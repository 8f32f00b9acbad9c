/*
 * Shows the create-screen title, loaded from string resources through the stored context and
 * styled with the theme's h5 typography.
 */
package com.bravotec.voteme.views.create

import android.content.Context
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.bravotec.voteme.R

internal class TitleText(private val context: Context) {
    @Composable
    operator fun invoke() {
        val title = context.getString(R.string.create_ballot_fragment_open_voting_title)
        Text(text = title, style = MaterialTheme.typography.h5)
    }
}
