/*
 * Keeps one shared, empty RowScope composable, reassignable within the module, for a top bar's
 * action slot.
 */
package com.bravotec.voteme.views.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

@Suppress("UNUSED", "UNUSED_PARAMETER")
object ComposableSingletonsTimeToRunScreenKt {
  // Top bar content that shows nothing.
  internal var EmptyTopBarActions: @Composable RowScope.() -> Unit = {
  }
}
