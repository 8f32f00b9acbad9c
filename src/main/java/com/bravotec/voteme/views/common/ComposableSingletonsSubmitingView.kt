/*
 * Holds a composable lambda showing SubmitingView with a fixed submitting message.
 */
package com.bravotec.voteme.views.common

import androidx.compose.runtime.Composable

@Suppress("UNUSED", "UNUSED_PARAMETER")
object ComposableSingletonsSubmitingViewKt {
  internal var SubmitingViewSample: @Composable () -> Unit = {
    SubmitingView(message = "Submiting...")
  }
}
