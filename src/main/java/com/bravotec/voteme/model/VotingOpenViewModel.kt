/*
 * Tracks which members a voter picks on one ballot and sends them through BallotsRepository. Any
 * number of members can be toggled into selectedmembers. On success, submitVotes adds the sent set
 * to submitedmembers and removes it from the selection, so submissions add up over several calls.
 * On success, discardVotes clears both sets. Sets are replaced with new copies through postValue,
 * never changed in place.
 */
package com.bravotec.voteme.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.bravotec.voteme.ModelIO.VoteDiscardOutput
import com.bravotec.voteme.ModelIO.VotesCastOutput
import com.bravotec.voteme.repository.BallotsRepository

class VotingOpenViewModel (val ballotId: String, memberId: String, activationKey: String): ViewModel() {

    val memberId: String
    val activationKey: String

    private val _selectedmembers: MutableLiveData<HashSet<String>> = MutableLiveData(HashSet())
    val selectedmembers: LiveData<HashSet<String>> = _selectedmembers

    private val _submitedmembers: MutableLiveData<HashSet<String>> = MutableLiveData(HashSet())
    val submitedmembers: LiveData<HashSet<String>> = _submitedmembers

    private var _repository: BallotsRepository

    init {
        this.memberId = memberId
        this.activationKey = activationKey
        this._repository = BallotsRepository()
    }

    /**
     * The parameter hides the memberId property; here it is the member being voted for, not the
     * voter.
     */
    fun toggleVoteFor(memberId: String) {
        if(!_selectedmembers.value!!.contains(memberId)){
            val newVotes: HashSet<String> = (_selectedmembers.value!!).toHashSet()
            newVotes.add(memberId)
            _selectedmembers.postValue(newVotes)
        }
        else {
            val newVotes: HashSet<String> = (_selectedmembers.value!!).toHashSet()
            newVotes.remove(memberId)
            _selectedmembers.postValue(newVotes)
        }

    }

    fun submitVotes(OnSucces: (VotesCastOutput) -> Unit, onError: (java.lang.Exception) -> Unit) {
        // Toggles post copies, so this captured set stays unchanged and the callback handles
        // exactly what was sent.
        val votes: HashSet<String> = selectedmembers.value!!
        _repository.submitVotes(ballotId, memberId, activationKey, votes.toList()){ result: VotesCastOutput?, error: java.lang.Exception? ->
            result?.let {
                moveVotedToSubmited(votes)
                OnSucces(result)
            }
            error?.let {
                onError(error)
            }
        }
    }

    fun discardVotes(onError: (java.lang.Exception) -> Unit) {
        _repository.discardVotes(ballotId, memberId, activationKey){ result: VoteDiscardOutput?, error: java.lang.Exception? ->
            result?.let {
                discardAll()
            }
            error?.let {
                onError(error)
            }
        }
    }

    private fun moveVotedToSubmited(submitedVotes: HashSet<String>) {
        // Example: with {a} submitted, {b} sent and {b, c} selected, submitted becomes {a, b} and
        // the selection becomes {c}.
        var merged: HashSet<String> = HashSet()
        merged.addAll(submitedmembers.value!!)
        merged.addAll(submitedVotes)
        _submitedmembers.postValue(merged)
        _selectedmembers.postValue(HashSet(selectedmembers.value!! - submitedVotes))
    }

    private fun discardAll() {
        _submitedmembers.postValue(HashSet())
        _selectedmembers.postValue(HashSet())
    }

}
