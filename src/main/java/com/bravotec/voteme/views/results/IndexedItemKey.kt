package com.bravotec.voteme.views.results

// Maps a list index to the item key produced from the index and its item
class IndexedItemKey(private val key:(Int,Any?)->Any, private val items: List<Any?>):Function1<Int,Any>{
    /**
     * The index must lie within items, or the lookup throws.
     */
    override fun invoke(index:Int):Any{
        return key(index,items[index])
    }
}
