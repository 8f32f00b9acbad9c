/*
 * Confirm callback with the same effect as dismissing: it clears the submitted dialog's visibility
 * flag.
 */
package com.bravotec.voteme.views.voting

import androidx.compose.runtime.MutableState

internal class DismissSubmittedDialogConfirm(
    private val submitedDialog: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        submitedDialog.value = false
    }
}
