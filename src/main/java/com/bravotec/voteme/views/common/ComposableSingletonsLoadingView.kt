/*
 * Holds a composable lambda showing LoadingView with a fixed loading message.
 */
package com.bravotec.voteme.views.common

import androidx.compose.runtime.Composable

@Suppress("UNUSED", "UNUSED_PARAMETER")
object ComposableSingletonsLoadingViewKt {
  internal var LoadingViewSample: @Composable () -> Unit = {
    LoadingView(message = "Loading voting options.")
  }
}
