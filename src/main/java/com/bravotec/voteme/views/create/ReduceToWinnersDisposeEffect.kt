/*
 * Acts as a disposable-effect body that does no setup and returns a result whose dispose is empty.
 * Because the object is private, only this file can use it.
 */
package com.bravotec.voteme.views.create

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

private object ReduceToWinnersDisposeEffect : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope) =
        object : DisposableEffectResult {
            override fun dispose() {
                // Nothing to release
            }
        }
}
