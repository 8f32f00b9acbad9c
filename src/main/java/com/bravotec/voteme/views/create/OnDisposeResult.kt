/*
 * Supplies a DisposableEffectResult whose dispose does nothing, for effects that need no cleanup.
 */
package com.bravotec.voteme.views.create

import androidx.compose.runtime.DisposableEffectResult

class OnDisposeResult: DisposableEffectResult{
    override fun dispose() = Unit
}
