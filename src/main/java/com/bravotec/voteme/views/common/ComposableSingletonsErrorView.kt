/*
 * Holds a composable lambda showing ErrorViewRefreshButton with a fixed message and an empty
 * refresh action.
 */
package com.bravotec.voteme.views.common

import androidx.compose.runtime.Composable

@Suppress("UNUSED", "UNUSED_PARAMETER")
object ComposableSingletonsErrorViewKt {
  internal var ErrorViewSample: @Composable () -> Unit = {
    ErrorViewRefreshButton(message = "Oops! Something went wrong, Please refresh after some time") {  }
  }
}
