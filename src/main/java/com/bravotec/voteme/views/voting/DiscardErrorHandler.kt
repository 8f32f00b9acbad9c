/*
 * Reports a failed vote discard as a short error snackbar. It launches a coroutine in the given
 * scope because showing a snackbar suspends and this callback does not.
 */
package com.bravotec.voteme.views.voting

import androidx.compose.material.SnackbarHostState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DiscardErrorHandler(
    private val scope: CoroutineScope,
    private val snackbarHostState: SnackbarHostState
) : (Exception) -> Unit {
    override fun invoke(it: Exception) {
        scope.launch {
            showDiscardErrorSnackbar(snackbarHostState, it)
        }
    }
}
