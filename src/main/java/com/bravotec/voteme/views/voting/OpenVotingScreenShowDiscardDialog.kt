/*
 * Opens the discard dialog by setting its shared visibility state to true.
 */
package com.bravotec.voteme.views.voting

import androidx.compose.runtime.MutableState

fun OpenVotingScreenShowDiscardDialog(discardDialog: MutableState<Boolean>) {
    discardDialog.value = true
}
