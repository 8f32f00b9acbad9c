/*
 * Composable that renders the ballot_question_confirmation string resource as plain Text, looking
 * it up through the Context passed to the constructor.
 */
package com.bravotec.voteme.views.voting

import android.content.Context
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.bravotec.voteme.R

class ConfirmationText (
  private val context: Context
) : @Composable () -> Unit {
  @Composable override operator fun invoke() = Text(
    text = context.getString(R.string.ballot_question_confirmation)
  )
}
