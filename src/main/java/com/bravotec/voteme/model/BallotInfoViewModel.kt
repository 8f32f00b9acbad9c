/*
 * Fetches one ballot's details by id as soon as the view model is built, and exposes the ballot
 * and a load state as LiveData. The state is set to Loading synchronously so that a repeated call
 * is dropped. The callback then posts the ballot followed by Success, or posts Error. No reload
 * starts until the state leaves Loading.
 */
package com.bravotec.voteme.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravotec.voteme.ModelIO.BallotInfoOutput
import com.bravotec.voteme.repository.BallotsRepository

class BallotInfoViewModel(val ballotId: String) : ViewModel() {

    private val _ballotUIState = MutableLiveData<BallotInfoUiState>(BallotInfoUiState.Idle())
    val ballotUIState: LiveData<BallotInfoUiState> = _ballotUIState


    private val _ballot = MutableLiveData<BallotInfoOutput>()
    val ballot: LiveData<BallotInfoOutput> = _ballot

    private val repository: BallotsRepository = BallotsRepository()

    init {
        loadBallotInfo()
    }


    private fun SetNewValue( newValue: BallotInfoUiState) {
        _ballotUIState.postValue(newValue)
    }

    private fun SetBallot(newBallot: BallotInfoOutput) {
        this._ballot.postValue(newBallot)
    }

    fun loadBallotInfo() {

        // Only a Loading state blocks a request; Idle, Success and Error all allow a new fetch.
        if (_ballotUIState.value is BallotInfoUiState.Loading) return

        // Set at once, so that a second call right after this one sees it.
        _ballotUIState.value = BallotInfoUiState.Loading("Loading...")

        // With neither output nor error, the state stays Loading and blocks every later load.
        repository.getBallot(ballotId) {
                output, error ->

            output?.let {
                SetBallot(output)
                SetNewValue(BallotInfoUiState.Success())
            }



            error?.let {
                SetNewValue(BallotInfoUiState.Error(error))
            }
        }
    }
}
