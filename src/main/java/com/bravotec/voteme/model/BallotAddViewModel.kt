/*
 * Looks up a ballot from a bare code or a ballot link, and reports the result through the caller's
 * callbacks rather than LiveData.
 */
package com.bravotec.voteme.model

import androidx.lifecycle.ViewModel
import com.bravotec.voteme.ModelIO.BallotInfoOutput
import com.bravotec.voteme.repository.BallotsRepository
import com.bravotec.voteme.utils.VoteMeConstants

class BallotAddViewModel : ViewModel() {
    private var repository: BallotsRepository = BallotsRepository()

    fun addBallot(codeorurl: String, onSuccess: (BallotInfoOutput) -> Unit, OnError: (Exception) -> Unit) {
        // The prefix check ignores case, so a link is cut down to the text after the prefix; any
        // other input is sent as is.
        var code = codeorurl

        // Strip the ballot link prefix to get the bare ballot code
        if (codeorurl.startsWith(VoteMeConstants.BALLOT_URL_PREFIX, true)) code = codeorurl.substring(VoteMeConstants.BALLOT_URL_PREFIX.length, codeorurl.length)

        // Output and error each fire their own callback, so both or neither may run.
        repository.getBallot(code) {
                output: BallotInfoOutput?, error: Exception? ->

            output?.let {
                onSuccess(output)
            }

            error?.let {
                OnError(error)
            }
        }
    }
}
