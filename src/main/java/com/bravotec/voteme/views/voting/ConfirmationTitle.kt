/*
 * Composable that shows the confirmation dialog's title text, read from string resources through
 * the given context.
 */
package com.bravotec.voteme.views.voting

import android.content.Context
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.bravotec.voteme.R

@Composable
fun ConfirmationTitle(context: Context) {
    Text(context.getString(R.string.alert_title_confirmation))
}
