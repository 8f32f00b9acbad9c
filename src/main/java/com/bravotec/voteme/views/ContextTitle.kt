/*
 * Composable that shows the ballot info screen title, reading the string resource through the held
 * Context and drawing it in the theme's h5 text style.
 */
package com.bravotec.voteme.views

import android.content.Context
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.bravotec.voteme.R

class ContextTitle(
    private val context: Context
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The string is looked up from the Context on each recomposition rather than stored in a
        // field.
        Text(
            text = context.getString(
                R.string.ballot_info_fragment_title
            ),
            style = MaterialTheme.typography.h5,
        )
    }

}
