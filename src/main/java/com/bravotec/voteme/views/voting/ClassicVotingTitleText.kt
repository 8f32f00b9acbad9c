/*
 * Shows the localized confirmation title as one Text composable, called through invoke like a
 * composable function.
 */
package com.bravotec.voteme.views.voting

import android.content.Context
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.bravotec.voteme.R

internal class ClassicVotingTitleText(private val context: Context) {
    @Composable
    operator fun invoke() {
        Text(text = context.getString(R.string.alert_title_confirmation))
    }
}
