/*
 * Renders the alert's cancel button label from a string resource. It is offered both as a function
 * object that fits a composable row lambda slot and as a RowScope extension.
 */
package com.bravotec.voteme.views.voting

import android.content.Context

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

import com.bravotec.voteme.R

internal class CancelButtonText(private val context: Context) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        Text(context.getString(R.string.alert_button_cancel))
    }
}

@Composable
fun RowScope.CancelButtonText(context: Context) {
    Text(context.getString(R.string.alert_button_cancel))
}
