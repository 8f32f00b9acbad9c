package com.bravotec.voteme.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravotec.voteme.ModelIO.BallotInfoOutput
import com.bravotec.voteme.repository.BallotsRepository
import com.bravotec.voteme.utils.VoteMeLocalStorage

class  BallotsViewModel(ballotIds: HashSet<String>): ViewModel() {

    private val _ballotsUIState =  MutableLiveData<BallotsUiState>(BallotsUiState.Idle())
    val ballotsUIState: LiveData<BallotsUiState> = _ballotsUIState

    private val _ballots =  MutableLiveData(emptyList<BallotInfoOutput>())
    val ballots: LiveData<List<BallotInfoOutput>> = _ballots

    private val repository: BallotsRepository = BallotsRepository()

    init {
        RefreshBallots(ballotIds)
    }

    /**
     * Ids of every fetched ballot are saved to local storage. The list is shown with the latest
     * closing time first.
     */
    private fun SetBallots(newBallots: List<BallotInfoOutput>) {
        val set: HashSet<String> = HashSet(newBallots.map { it.ballotId })
        VoteMeLocalStorage.shared().addToBallotsMyBallots(set)
        _ballots.postValue(newBallots.sortedByDescending { it.closingTimeAt })
    }

    fun AddBallot(newBallot: BallotInfoOutput) {
        // The value is non-null because the list starts out empty.
        val oldBallots = _ballots.value!!
        // A ballot whose id is already listed is ignored.
        if (oldBallots.any { it -> it.ballotId.equals(newBallot.ballotId)})
            return

        val newBallots = oldBallots.toMutableList()
        // The new ballot goes at the front without re-sorting by closing time.
        newBallots.add(0, newBallot)

        val set: HashSet<String> = HashSet(newBallots.map { it.ballotId })
        VoteMeLocalStorage.shared().addToBallotsMyBallots(set)

        _ballots.postValue(newBallots)
    }

    private fun SetNewValue(newValue: BallotsUiState) {
        _ballotsUIState.postValue(newValue)
    }

    fun RefreshBallots(ballotIds: HashSet<String>) {
        // A refresh already loading makes this call a no-op.
        if (_ballotsUIState.value is BallotsUiState.Loading)
            return

        SetNewValue(BallotsUiState.Loading("Loading..."))
        repository.getBallots(ballotIds) {bl, error ->
            bl?.let {
                SetBallots(bl)
                if (bl.count() == 0)
                    SetNewValue(BallotsUiState.Empty("It's empty"))
                else
                    SetNewValue(BallotsUiState.Success())
            }
            error?.let {
                SetNewValue(BallotsUiState.Error(error))
            }
        }
    }

}
