/*
 * Hides the discard dialog by writing false into its shared visibility state.
 */
package com.bravotec.voteme.views.voting

import androidx.compose.runtime.MutableState

fun OpenVotingScreenHideDiscardDialog(discardDialog: MutableState<Boolean>) {
    discardDialog.value = false
}
