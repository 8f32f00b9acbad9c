/*
 * Tracks a voter's answers on one ballot and sends them through BallotsRepository. Toggling an
 * answer updates votedQuestions and clears submitedQuestions. On success, submitVotes moves the
 * sent set into submitedQuestions and empties the selection. On success, discardVotes clears both
 * sets. Sets are always replaced with new ones through postValue, never changed in place, so
 * observers see a new value each time.
 */
package com.bravotec.voteme.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.bravotec.voteme.ModelIO.BallotVoteType
import com.bravotec.voteme.ModelIO.VoteDiscardOutput
import com.bravotec.voteme.ModelIO.VotesCastOutput
import com.bravotec.voteme.repository.BallotsRepository

class VotingClassicViewModel (val ballotId: String, val votingType: BallotVoteType, memberId: String, activationKey: String): ViewModel() {

    val memberId: String
    val activationKey: String

    private val _votedQuestions: MutableLiveData<HashSet<String>> = MutableLiveData(HashSet())
    val votedQuestions: LiveData<HashSet<String>> = _votedQuestions

    private val _submitedQuestions: MutableLiveData<HashSet<String>> = MutableLiveData(HashSet())
    val submitedQuestions: LiveData<HashSet<String>> = _submitedQuestions

    private var _repository: BallotsRepository

    init {
        this.memberId = memberId
        this.activationKey = activationKey
        this._repository = BallotsRepository()
    }

    fun togleOption(questionId: String) {
        // SingleVote keeps at most one question selected; any other vote type lets several be
        // selected together.
        if(votingType == BallotVoteType.SingleVote){
            togleSingleOption(questionId = questionId)
        }
        else{
            togleMultipleOption(questionId = questionId)
        }
    }

    private fun togleSingleOption(questionId: String){
        // Any new choice clears the submitted marker, so a past submission no longer shows as
        // current.
        _submitedQuestions.postValue(HashSet())
        _votedQuestions.postValue(hashSetOf(questionId))
    }

    private fun togleMultipleOption(questionId: String){
        _submitedQuestions.postValue(HashSet())
        // Example: with {a} selected, toggling b gives {a, b}, and toggling a then gives {b}.
        if(!_votedQuestions.value!!.contains(questionId)){
            val newVotes: HashSet<String> = (_votedQuestions.value!!).toHashSet()
            newVotes.add(questionId)
            _votedQuestions.postValue(newVotes)
        }
        else {
            val newVotes: HashSet<String> = (_votedQuestions.value!!).toHashSet()
            newVotes.remove(questionId)
            _votedQuestions.postValue(newVotes)
        }

    }

    fun submitVotes(OnSucces: (VotesCastOutput) -> Unit, onError: (java.lang.Exception) -> Unit) {
        // The captured set is never mutated later, because toggles post copies, so the callback
        // moves exactly the set that was sent.
        val votes: HashSet<String> = votedQuestions.value!!
        // Result and error are checked separately: if both are set, both callbacks run; if neither
        // is set, nothing happens.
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
        _submitedQuestions.postValue(submitedVotes)
        _votedQuestions.postValue(HashSet())
    }

    private fun discardAll() {
        _submitedQuestions.postValue(HashSet())
        _votedQuestions.postValue(HashSet())
    }

}
