package com.bravotec.voteme.views.create

import androidx.compose.runtime.DisposableEffectResult

/**
 * No-op result for a DisposableEffect that needs no cleanup when disposed.
 */
class OnDisposeResult : DisposableEffectResult {
    override fun dispose() = Unit
}
