/*
 * Holds the member list of one ballot for a voting screen, loaded for the ballot, member and
 * activation key given at construction. The first load starts in init. RefreshMembers sets a
 * Loading state on the calling thread. The callback then posts the list and a Success, Empty or
 * Error state through the two LiveData pairs. Posted values reach observers later, on the main
 * thread.
 */
package com.bravotec.voteme.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravotec.voteme.ModelIO.BallotMembersOutput
import com.bravotec.voteme.repository.BallotsRepository
import java.util.Locale

class BallotOpenVotingViewModel(val ballotId: String, val memberId: String, val activationKey: String): ViewModel()  {

    private val _membersUIState =  MutableLiveData<VotingMembersUiState>(VotingMembersUiState.Idle())
    val membersUIState: LiveData<VotingMembersUiState> = _membersUIState

    private val _members =  MutableLiveData(emptyList<BallotMembersOutput>())
    val members: LiveData<List<BallotMembersOutput>> = _members

    private var repository: BallotsRepository  = BallotsRepository()

    init {
        RefreshMembers()
    }

    public fun SetMembersValue(newMembers: List<BallotMembersOutput>) {
        _members.postValue(newMembers)
    }

    public fun SetNewValue(newValue: VotingMembersUiState) {
        _membersUIState.postValue(newValue)
    }

    public fun RefreshMembers() {
        // Skips while a refresh is already loading, which is set at once below, so a second call
        // right after this one sees it.
        if (_membersUIState.value is VotingMembersUiState.Loading)
            return

        // A direct LiveData assignment must run on the main thread; the callback uses postValue,
        // which works from any thread.
        _membersUIState.value = VotingMembersUiState.Loading("Loading...")
        repository.getMembers(ballotId, memberId, activationKey) {bl, error ->
            bl?.let {
                SetMembersValue(bl)
                // An empty list still replaces the old members before the state becomes Empty.
                if (bl.count() == 0)
                    SetNewValue(VotingMembersUiState.Empty("It's empty"))
                else
                    SetNewValue(VotingMembersUiState.Success())
            }
            error?.let {
                SetNewValue(VotingMembersUiState.Error(error))
            }
        }
    }

    /**
     * Keeps members whose lowercased first and last names, joined by one space in either order,
     * are in friends, so friends must already be lowercase. For example, "ann lee" matches Ann Lee
     * and Lee Ann.
     */
    private fun filterFriends(
        members: ArrayList<BallotMembersOutput>,
        friends: Set<String>
    ): ArrayList<BallotMembersOutput> {
        fun containsIgnoringCaseAsEachOther(friends: Set<String>, m: BallotMembersOutput): Boolean {
            val firstName: String = m.firstName.lowercase(Locale.getDefault())
            val lastName: String = m.lastName.lowercase(Locale.getDefault())

            return friends.contains("$firstName $lastName") ||
                    friends.contains("$lastName $firstName")
        }

        return members.filter { containsIgnoringCaseAsEachOther(friends = friends, m = it) }
            .toCollection(ArrayList())
    }

}
