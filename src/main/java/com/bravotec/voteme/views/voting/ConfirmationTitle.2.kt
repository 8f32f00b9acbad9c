package com.bravotec.voteme.views.voting

import android.content.Context
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.bravotec.voteme.R

@Composable
internal fun ConfirmationTitle(context: Context) {
    // Resolved through the passed Context, so that context's locale applies.
    Text(
        text = context.getString(R.string.alert_title_confirmation)
    )
}
