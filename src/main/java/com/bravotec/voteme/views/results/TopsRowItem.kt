/*
 * Draws one purchasable SkuDetails row at the given index, with the supplied buy-click handler,
 * followed by a divider.
 */
package com.bravotec.voteme.views.results

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import com.android.billingclient.api.SkuDetails

class TopsRowItem(private val items: List<Any?>,private val onClickBuy:(SkuDetails)->Unit){
    @Composable
    operator fun LazyItemScope.invoke(index: Int){
        // Throws unless this index holds a SkuDetails.
        val item = items[index] as SkuDetails
        RowSkuItem(item=item,onClickBuy=onClickBuy)
        Divider()
    }
}
