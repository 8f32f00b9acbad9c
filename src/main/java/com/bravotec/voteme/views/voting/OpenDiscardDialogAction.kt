/*
 * Shows the discard dialog by setting its shared visibility state to true.
 */
package com.bravotec.voteme.views.voting

import androidx.compose.runtime.MutableState

internal class OpenDiscardDialogAction(
    private val discardDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        discardDialog.value = true
    }
}
