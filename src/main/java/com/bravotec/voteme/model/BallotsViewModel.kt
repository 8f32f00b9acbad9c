/*
 * Loads the ballots for a set of ids and exposes them, and a load state, through LiveData, sorted
 * by latest closing time first. Each list it sets also records its ballot ids in
 * VoteMeLocalStorage. AddBallot prepends to latestBallots under the instance lock, so it builds on
 * the newest list even before that list's post is dispatched. A later fetched list replaces
 * everything.
 */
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

    // The list last set, which the LiveData's value shows only once its post is dispatched.
    private var latestBallots = emptyList<BallotInfoOutput>()

    private val repository: BallotsRepository = BallotsRepository()

    init {
        RefreshBallots(ballotIds)
    }

    @Synchronized
    private fun SetBallots(newBallots: List<BallotInfoOutput>) {
        // Ids are collected before sorting, since the sort only changes order. For example,
        // closing times 5, 9, 7 become 9, 7, 5.
        val set: HashSet<String> = HashSet(newBallots.map { it.ballotId })
        VoteMeLocalStorage.shared().addToBallotsMyBallots(set)
        latestBallots = newBallots.sortedByDescending { it.closingTimeAt }
        _ballots.postValue(latestBallots)
    }

    @Synchronized
    fun AddBallot(newBallot: BallotInfoOutput) {
        // A fetched list still waiting for its post counts, so it isn't overwritten.
        val oldBallots = latestBallots
        // Matches by ballotId only, so an already present id leaves both the list and storage
        // unchanged.
        if (oldBallots.any { it -> it.ballotId.equals(newBallot.ballotId)})
            return

        val newBallots = oldBallots.toMutableList()
        // Inserted at the front without re-sorting, so the new ballot may sit above ballots that
        // close later.
        newBallots.add(0, newBallot)

        val set: HashSet<String> = HashSet(newBallots.map { it.ballotId })
        VoteMeLocalStorage.shared().addToBallotsMyBallots(set)

        latestBallots = newBallots
        _ballots.postValue(newBallots)
    }

    private fun SetNewValue(newValue: BallotsUiState) {
        _ballotsUIState.postValue(newValue)
    }

    fun RefreshBallots(ballotIds: HashSet<String>) {
        // A call made while loading is dropped, along with its ballot ids, rather than queued.
        if (_ballotsUIState.value is BallotsUiState.Loading)
            return

        // Set at once, so that a second call right after this one sees it.
        _ballotsUIState.value = BallotsUiState.Loading("Loading...")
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
