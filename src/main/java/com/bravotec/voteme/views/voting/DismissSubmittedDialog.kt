/*
 * Hides the submitted dialog by clearing its shared visibility flag.
 */
package com.bravotec.voteme.views.voting

import androidx.compose.runtime.MutableState

internal class DismissSubmittedDialog(private val submitedDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        submitedDialog.value = false
    }
}
