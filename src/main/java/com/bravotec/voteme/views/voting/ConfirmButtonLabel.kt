/*
 * Composable button content that renders the alert_button_ok string as Text; it takes a RowScope
 * parameter so it matches the type of Button's content slot.
 */
package com.bravotec.voteme.views.voting

import android.content.Context
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.bravotec.voteme.R

class ConfirmButtonLabel (
  private val context: Context
) : @Composable (RowScope) -> Unit {
  @Composable override operator fun invoke(rowScope: RowScope) = Text(
    text = context.getString(R.string.alert_button_ok)
  )
}
