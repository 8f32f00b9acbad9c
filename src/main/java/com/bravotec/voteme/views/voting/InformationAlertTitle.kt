/*
 * Composable that shows the localized information alert title, read from the given context's
 * string resources.
 */
package com.bravotec.voteme.views.voting

import android.content.Context
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.bravotec.voteme.R

@Composable
fun InformationAlertTitle(context: Context) {
    Text(context.getString(R.string.alert_title_information))
}
