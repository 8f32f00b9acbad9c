/*
 * Draws one lazy-list row: the results entry at the given index, then a divider.
 */
package com.bravotec.voteme.views.results

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import com.bravotec.voteme.ModelIO.StoreResultsOutput

class MemberRowItem(private val items: List<Any?>) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // Throws unless this index holds a StoreResultsOutput.
        val winner = items[index] as StoreResultsOutput
        RowMemberItem(winner)
        Divider()
    }
}
