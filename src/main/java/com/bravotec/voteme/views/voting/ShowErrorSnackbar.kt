/*
 * Suspends while a short snackbar shows the exception's localized message after an "Error:"
 * prefix, then returns the SnackbarResult.
 */
package com.bravotec.voteme.views.voting

import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState

internal suspend fun showErrorSnackbar(
    state: SnackbarHostState,
    e: Exception
) =
    state.showSnackbar(
        "Error: ${e.localizedMessage}",
        duration = SnackbarDuration.Short
    )
