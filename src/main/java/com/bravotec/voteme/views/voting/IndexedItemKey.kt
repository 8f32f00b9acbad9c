/*
 * Turns an (index, item) key function into an index-only one by looking up the item in the
 * captured list.
 */
package com.bravotec.voteme.views.voting

import com.bravotec.voteme.ModelIO.BallotMembersOutput

internal class IndexedItemKey(
    private val key: (Int, Any) -> Any,
    private val items: List<BallotMembersOutput>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index,items[index])
    }
}
