/*
 * Shows the localized information alert title as Text, using the Context passed in.
 */
package com.bravotec.voteme.views.voting

import android.content.Context
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.bravotec.voteme.R

@Composable
fun OpenVotingScreenInformationTitle(context: Context)
{
    Text(context.getString(R.string.alert_title_information))
}
