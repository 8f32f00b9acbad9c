/*
 * Callable that closes the discard dialog by clearing its shared Compose state flag.
 */
package com.bravotec.voteme.views.voting

import androidx.compose.runtime.MutableState

class CancelDiscardDialog(private val discardDialog: MutableState<Boolean>)
    : () -> Unit {
    override fun invoke() {
        discardDialog.value = false
    }
}
