/*
 * Callable that hides the submitted dialog by setting the shared flag to false.
 */
package com.bravotec.voteme.views.voting

import androidx.compose.runtime.MutableState

class CloseSubmittedDialog(private val submitedDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        submitedDialog.value = false
    }
}
