package com.bravotec.voteme.views

import android.content.Context
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.bravotec.voteme.R

/**
 * The title string is read again from resources on each composition.
 */
@Composable
internal fun BallotsScreenTitle(
    context: Context,
) {
        Text(
            text = context.getString(
                R.string.ballots_fragment_title,
            ),
            style = MaterialTheme.typography.h5,
        )
}
