/*
 * Renders the alert's confirm button label from a string resource. It is offered both as a
 * function object that fits a composable row lambda slot and as a RowScope extension function.
 */
package com.bravotec.voteme.views.voting

import android.content.Context

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

import com.bravotec.voteme.R

internal class ConfirmButtonText(private val context: Context) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        Text(context.getString(R.string.alert_button_confirm))
    }
}

@Composable
fun RowScope.ConfirmButtonText(context: Context) {
    Text(context.getString(R.string.alert_button_confirm))
}
