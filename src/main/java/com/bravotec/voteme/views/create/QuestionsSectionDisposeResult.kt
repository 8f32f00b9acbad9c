/*
 * Ends a disposable effect with no cleanup, because dispose does nothing.
 */
package com.bravotec.voteme.views.create

import androidx.compose.runtime.DisposableEffectResult

class QuestionsSectionDisposeResult : DisposableEffectResult {
    override fun dispose() {
        // Nothing to release
    }
}
