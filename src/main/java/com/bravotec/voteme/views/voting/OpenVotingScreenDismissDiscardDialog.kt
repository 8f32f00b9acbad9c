/*
 * Closes the discard dialog by setting its shared visibility state to false.
 */
package com.bravotec.voteme.views.voting

import androidx.compose.runtime.MutableState

fun OpenVotingScreenDismissDiscardDialog(discardDialog: MutableState<Boolean>) {
    discardDialog.value = false
}
