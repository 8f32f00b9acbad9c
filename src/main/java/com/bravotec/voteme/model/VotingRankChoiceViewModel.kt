/*
 * Keeps a ballot's questions in an order the voter ranks, and sends that order to
 * BallotsRepository as the cast votes. Up and Down each move one question by one place and set the
 * reordered flag, and a successful submit or discard clears it. All changes go through postValue,
 * so value reflects them only after the main thread applies them.
 */
package com.bravotec.voteme.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravotec.voteme.ModelIO.VotesCastOutput
import com.bravotec.voteme.repository.BallotsRepository

class VotingRankChoiceViewModel(
    val ballotId: String,
    val memberId: String,
    val activationKey: String
) : ViewModel() {
    private val _orderedQuestions = MutableLiveData(listOf<String>())
    val orderedQuestions: LiveData<List<String>> = _orderedQuestions

    private val _reordered = MutableLiveData(false)
    val reordered : LiveData<Boolean> = _reordered

    private var _repository : BallotsRepository = BallotsRepository()

    // Only the first call sets the order, in random sequence
    fun setInitalOrder(questionIds : List<String>){
        if(_orderedQuestions.value!!.size == 0)
            _orderedQuestions.postValue(questionIds.shuffled())
    }
    fun Up(questionid : String){
        // questionid must be in the list, because indexOf gives -1 otherwise. Example: Up("b") on
        // [a, b, c] finds index 1, removes it to get [a, c], then inserts at 0 to give [b, a, c].
        val list = _orderedQuestions.value!!.toMutableList()
        val index = list.indexOf(questionid)

        // The first question can't move up, so nothing is posted and reordered keeps its old
        // value.
        if(index == 0){
            return
        }
        else{
            list.removeAt(index)
            list.add(index - 1, questionid)
        }

        _orderedQuestions.postValue(list)
        _reordered.postValue(true)
    }

    fun Down(questionid : String){
        val list = _orderedQuestions.value!!.toMutableList()
        val index = list.indexOf(questionid)

        // The last question can't move down, so the method returns without posting.
        if(index == list.size-1){
            return
        }
        else{
            list.removeAt(index)
            list.add(index + 1, questionid)
        }

        _orderedQuestions.postValue(list)
        _reordered.postValue(true)
    }

    fun submitVotes(OnSucces: (VotesCastOutput)->Unit, onError: (Exception)->Unit) {
        // The ranking is sent in list order, starting at index 0.
        _repository.submitVotes(ballotId, memberId, activationKey, orderedQuestions.value!!) {result, exception ->
            if(result != null){
                // The flag is cleared before OnSucces runs, and result and exception are checked
                // separately.
                _reordered.postValue(false)
                OnSucces(result)
            }
            if(exception != null){
                onError(exception)
            }
        }
    }

    fun discardVotes(onError :(Exception)->Unit) {
        _repository.discardVotes(ballotId, memberId, activationKey){result, exception ->
            if(result != null){
                // A discard only clears the reordered flag and gives the caller no success
                // callback.
                _reordered.postValue(false)
            }
            if(exception != null){
                onError(exception)
            }
        }
    }

}
