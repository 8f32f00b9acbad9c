/*
 * Fetches one member's stored answers for a ballot as soon as the view model is built, and exposes
 * both the answers and a load state as LiveData. The state starts as Idle and is set to Loading at
 * once on the calling thread. It then becomes Success or Error, posted from the repository
 * callback. While it is Loading, further load requests are dropped.
 */
package com.bravotec.voteme.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravotec.voteme.ModelIO.StoreAnswersOutput
import com.bravotec.voteme.repository.BallotsRepository

class AnswersViewModel (val ballotId: String, val memberId: String, val activationKey: String) : ViewModel() {

    private val _votingResultsUIState =
        MutableLiveData<ClassicVotingResultsResultsUiState>(ClassicVotingResultsResultsUiState.Idle())
    val votingResultsUIState: LiveData<ClassicVotingResultsResultsUiState> = _votingResultsUIState


    /**
     * Stored answers of the member
     */
    private val _votingResults = MutableLiveData<StoreAnswersOutput>()
    val votingResults: LiveData<StoreAnswersOutput> = _votingResults


    private var repository: BallotsRepository = BallotsRepository()

    init {
        loadVotingResults()
    }

    private fun SetNewValue(newValue: ClassicVotingResultsResultsUiState) {
        this._votingResultsUIState.postValue(newValue)
    }

    private fun SetAnswersValue(newvalue: StoreAnswersOutput) {
        this._votingResults.postValue(newvalue)
    }

    fun loadVotingResults() {

        // A reload during a running request does nothing; after Success or Error a new call starts
        // another request.
        if (votingResultsUIState.value is ClassicVotingResultsResultsUiState.Loading) return

        // Set at once, so that a second call right after this one sees it.
        _votingResultsUIState.value = ClassicVotingResultsResultsUiState.Loading("Loading...")

        // If the callback gets both output and error, Error is posted last and wins. If it gets
        // neither, the state stays Loading and every later call returns early.
        repository.getAnswers(ballotId, memberId, activationKey) { output: StoreAnswersOutput?, error: Exception? ->

            output?.let {
                SetAnswersValue(output)
                SetNewValue(ClassicVotingResultsResultsUiState.Success())
            }

            error?.let {
                SetNewValue(ClassicVotingResultsResultsUiState.Error(error))
            }
        }
    }

}
