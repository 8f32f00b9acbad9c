/*
 * Turns a plain String callback into a suspending snackbar call: each message launches a new
 * ShowSnackbarCoroutine in the held scope.
 */
package com.bravotec.voteme.views

import androidx.compose.material.SnackbarHostState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ShowSnackbarAction(
    private val scope: CoroutineScope,
    private val snackbarHostState: SnackbarHostState
) : (String) -> Unit {

    override fun invoke(message: String) {
        // launch returns at once, so callers that can't suspend aren't blocked while the snackbar
        // is shown.
        scope.launch(
            block = ShowSnackbarCoroutine(
                snackbarHostState = snackbarHostState,
                message = message
            )
        )
    }

}
