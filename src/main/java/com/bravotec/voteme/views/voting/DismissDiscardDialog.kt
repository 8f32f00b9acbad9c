/*
 * Callable that dismisses the discard dialog by setting the shared flag to false.
 */
package com.bravotec.voteme.views.voting

import androidx.compose.runtime.MutableState

class DismissDiscardDialog(private val discardDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        discardDialog.value = false
    }
}
