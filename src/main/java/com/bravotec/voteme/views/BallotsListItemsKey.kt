/*
 * Turns a two-argument key function into a key lookup by index over items.
 */
package com.bravotec.voteme.views

// Ballots list: key
class BallotsListItemsKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        // An index outside items throws from the list access.
        return key(index, items[index])
    }
}
