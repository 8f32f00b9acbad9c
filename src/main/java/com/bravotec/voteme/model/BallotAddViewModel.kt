package com.bravotec.voteme.model

import androidx.lifecycle.ViewModel
import com.bravotec.voteme.ModelIO.BallotInfoOutput
import com.bravotec.voteme.repository.BallotsRepository

class BallotAddViewModel : ViewModel() {
    private var repository: BallotsRepository = BallotsRepository()

    fun addBallot(codeorurl: String, onSuccess: (BallotInfoOutput) -> Unit, OnError: (Exception) -> Unit) {
        var code = codeorurl

        // Strip the ballot link prefix to get the bare ballot code
        if (codeorurl.startsWith("https://vm.example/b/", true)) code = codeorurl.substring(21, codeorurl.length)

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
