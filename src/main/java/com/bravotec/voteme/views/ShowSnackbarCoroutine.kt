/*
 * Coroutine body that shows its single message in a short-duration snackbar.
 */
package com.bravotec.voteme.views

import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import kotlinx.coroutines.CoroutineScope

class ShowSnackbarCoroutine(
    private val snackbarHostState: SnackbarHostState,
    private val message: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // showSnackbar suspends until the snackbar is dismissed or times out. SnackbarHostState
        // shows one snackbar at a time, so messages launched together wait their turn.
        snackbarHostState.showSnackbar(
            message = message,
            duration = SnackbarDuration.Short
        )
    }

}
