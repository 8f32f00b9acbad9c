/*
 * Holds a composable lambda that renders ButtonItemView with fixed create-ballot text, the
 * AppColors create-ballot gradient and a click handler that does nothing.
 */
package com.bravotec.voteme.views.common

import androidx.compose.runtime.Composable
import com.bravotec.voteme.utils.AppColors

@Suppress("UNUSED", "UNUSED_PARAMETER")
object ComposableSingletonsButtonItemViewKt {
  internal var ButtonItemSample: @Composable () -> Unit = {
    ButtonItemView(
      title = "Create",
      description = "Create a new ballot and invite your colleagues to vote",
      colorGradient = AppColors.buttonCreateBallot,
      onClick = {},
    )
  }
}
