/*
 * Suspends while a short snackbar shows "Error:" and the exception's localized message. A null
 * message is printed as null.
 */
package com.bravotec.voteme.views.voting

import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState

internal suspend fun showDiscardErrorSnackbar(
    state: SnackbarHostState,
    e: Exception
) =
    state.showSnackbar(
        "Error: ${e.localizedMessage}",
        duration = SnackbarDuration.Short
    )
