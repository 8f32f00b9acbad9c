/*
 * Renders the localized OK label as a Text inside a button row, resolving the string resource
 * through the held Context.
 */
package com.bravotec.voteme.views.voting

import android.content.Context

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

import com.bravotec.voteme.R

internal class AlertOkButtonContent(private val context: Context) {

    @Composable
    operator fun invoke(rowScope: RowScope) {
        rowScope.run { Text(text = context.getString(R.string.alert_button_ok)) }
    }
}
