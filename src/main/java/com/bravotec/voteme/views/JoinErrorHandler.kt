/*
 * Turns a join failure into a message prefixed with "Error: " and passes it to onDisplayError. A
 * null localizedMessage becomes the text null.
 */
package com.bravotec.voteme.views

class JoinErrorHandler(
    private val onDisplayError: (String) -> Unit
) : (Exception) -> Unit {

    override fun invoke(error: Exception) {
        onDisplayError("Error: ${error.localizedMessage}")
    }

}
