/*
 * Callable that opens the discard dialog by setting the shared flag to true.
 */
package com.bravotec.voteme.views.voting

import androidx.compose.runtime.MutableState

class OpenDiscardDialog(private val discardDialog: MutableState<Boolean>)
    : () -> Unit {
    override fun invoke() {
        discardDialog.value = true
    }
}
