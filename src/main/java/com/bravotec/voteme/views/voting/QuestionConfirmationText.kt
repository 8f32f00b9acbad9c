/*
 * Composable that shows the ballot question confirmation message as plain text, taken from the
 * context's string resources.
 */
package com.bravotec.voteme.views.voting

import android.content.Context
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.bravotec.voteme.R

@Composable
fun QuestionConfirmationText(context: Context) {
    Text(
        context.getString(R.string.ballot_question_confirmation)
    )
}
