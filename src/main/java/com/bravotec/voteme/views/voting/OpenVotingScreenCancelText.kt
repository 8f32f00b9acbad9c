/*
 * Shows the localized cancel label as Text; as a RowScope extension it can only be called inside a
 * Row-like content lambda.
 */
package com.bravotec.voteme.views.voting

import android.content.Context
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.bravotec.voteme.R

@Composable
fun RowScope.OpenVotingScreenCancelText(context: Context) {
    Text(context.getString(R.string.alert_button_cancel))
}
