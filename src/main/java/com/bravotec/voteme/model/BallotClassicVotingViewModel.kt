package com.bravotec.voteme.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravotec.voteme.ModelIO.BallotQuestionsOutput
import com.bravotec.voteme.repository.BallotsRepository

class BallotClassicVotingViewModel(val ballotId: String, val memberId: String, val activationKey: String) : ViewModel() {

    private val _votingUIState = MutableLiveData<VotingUiState>(VotingUiState.Idle())
    val votingUIState: LiveData<VotingUiState> = _votingUIState


    private val _questions = MutableLiveData<BallotQuestionsOutput>()
    val questions: LiveData<BallotQuestionsOutput> = _questions

    private var repository: BallotsRepository = BallotsRepository()

    init {
        loadQuestions()
    }

    fun SetQuestionsValue(newValue: BallotQuestionsOutput) {
        _questions.postValue(newValue)
    }


    fun SetNewValue( newValue: VotingUiState) {
        _votingUIState.postValue(newValue)
    }

    fun loadQuestions() {

        // A call made while a load is already in flight returns without sending a second request.
        if (_votingUIState.value is VotingUiState.Loading) return

        // Set at once, so that a second call right after this one sees it.
        _votingUIState.value = VotingUiState.Loading("Loading...")

        repository.getQuestions(ballotId, memberId, activationKey) {
            output, error ->

            output?.let {
                SetQuestionsValue(output)
                SetNewValue(VotingUiState.Success())
            } ?: run{
                // A null output posts Empty even when error is set. Error is posted after it,
                // and postValue keeps only the latest pending value, so observers may see just
                // Error.
                SetNewValue(VotingUiState.Empty("It's empty"))
            }

            error?.let {
                SetNewValue(VotingUiState.Error(error))
            }
        }
    }

}
