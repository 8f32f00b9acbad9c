/*
 * Result for a disposable effect whose cleanup does nothing.
 */
package com.bravotec.voteme.views.create

import androidx.compose.runtime.DisposableEffectResult

private class TitleSectionDisposeResult : DisposableEffectResult {
    override fun dispose() {
    }
}
