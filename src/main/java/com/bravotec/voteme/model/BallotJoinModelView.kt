/*
 * Forwards a ballot join request, with its photo, to the repository and splits the single callback
 * into a success handler and an error handler.
 */
package com.bravotec.voteme.model

import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import com.bravotec.voteme.ModelIO.BallotJoinOutput
import com.bravotec.voteme.repository.BallotsRepository

class BallotJoinModelView: ViewModel() {
    private var repository: BallotsRepository = BallotsRepository()

    public fun register(
        ballotId: String,
        phoneNumber: String,
        activationKey: String,
        photo: Bitmap,
        onSuccess: (output: BallotJoinOutput) -> Unit,
        onError: (e: Exception) -> Unit
    ) {
        // Each handler runs only for a non-null value, so both may run, or neither.
        repository.joinBallot(ballotId, phoneNumber, activationKey, photo) { output, error ->
            output?.let { onSuccess(it) }
            error?.let { onError(it) }
        }
    }
}
