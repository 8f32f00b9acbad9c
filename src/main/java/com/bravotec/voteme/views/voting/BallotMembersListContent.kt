/*
 * Fills a lazy list with one row per ballot member, choosing a read-only or selectable row from
 * two sets of member ids, with a divider after each row; a selectable row's callback toggles that
 * member's vote in the view model.
 */
package com.bravotec.voteme.views.voting

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Divider
import androidx.compose.runtime.State

import com.bravotec.voteme.ModelIO.BallotMembersOutput
import com.bravotec.voteme.model.VotingOpenViewModel

internal class BallotMembersListContent(
    private val members: State<List<BallotMembersOutput>>,
    private val submitedMembers: State<HashSet<String>>,
    private val selectedMembers: State<HashSet<String>>,
    private val votingViewModel: VotingOpenViewModel,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {

        lazyListScope.run {
            // Reads the list once, so the count and every indexed lookup use the same snapshot and
            // no index can fall outside a changed list.
            val items = members.value

            items(
                count = items.size
            ) { id ->
                val item = items[id]

                // Members already voted for are shown read-only
                if (submitedMembers.value.contains(item.memberId)) {
                    BallotItemSubmited(item)
                } else {
                    BallotItem(
                        item,
                        selectedMembers.value.contains(item.memberId)
                    ) {
                        votingViewModel.toggleVoteFor(it.memberId)
                    }
                }

                Divider()
            }
        }

    }
}
