/*
 * Dismisses the discard dialog by clearing its Boolean visibility state to false.
 */
package com.bravotec.voteme.views.voting

import androidx.compose.runtime.MutableState

internal class HideDiscardDialogNested(private val discardDialog: MutableState<Boolean>) :
    () -> Unit {
    override fun invoke() {
        discardDialog.value = false
    }
}
