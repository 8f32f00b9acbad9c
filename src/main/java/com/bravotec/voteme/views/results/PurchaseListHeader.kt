/*
 * Draws the header above the purchase list inside a lazy list: a 32 dp gap, the purchase-list
 * title from resources in upper case, then a divider.
 */
package com.bravotec.voteme.views.results

import android.content.Context
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.bravotec.voteme.R

class PurchaseListHeader(private val context:Context){
    @Composable
    operator fun LazyItemScope.invoke(){
        Spacer(modifier = Modifier.height(32.dp))
        val titlePurchase = context.getString(R.string.ballot_purchase_list_title)
        // Kotlin's uppercase() uses the root locale, not the device locale.
        WinnerHeaderCount(msg = titlePurchase.uppercase())
        Divider()
    }
}
