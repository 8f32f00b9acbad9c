/*
 * Closes the discard dialog by setting its shared visibility state to false.
 */
package com.bravotec.voteme.views.voting

import androidx.compose.runtime.MutableState

internal class HideDiscardDialog(private val discardDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        discardDialog.value = false
    }
}
