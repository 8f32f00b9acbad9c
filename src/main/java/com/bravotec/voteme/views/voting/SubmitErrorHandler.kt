/*
 * Reports a failed vote submission as a short error snackbar. It launches a coroutine in the given
 * scope because showing a snackbar suspends and this callback cannot.
 */
package com.bravotec.voteme.views.voting

import androidx.compose.material.SnackbarHostState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SubmitErrorHandler(
    private val scope: CoroutineScope,
    private val snackbarHostState: SnackbarHostState
) : (Exception) -> Unit {
    override fun invoke(it: Exception) {
        scope.launch {
            showErrorSnackbar(snackbarHostState, it)
        }
    }
}
