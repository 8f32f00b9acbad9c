/*
 * Composable screen title that shows the ballot_rank_choice_title string in the theme's h5 style;
 * the Context supplies the text and MaterialTheme supplies the style.
 */
package com.bravotec.voteme.views.voting

import android.content.Context
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.bravotec.voteme.R

class RankChoiceScreenTitle (
  private val context: Context
) : @Composable () -> Unit {
  @Composable override operator  fun invoke() {
    Text(
      text = context.getString(R.string.ballot_rank_choice_title),
      style = MaterialTheme.typography.h5
    )
  }
}
