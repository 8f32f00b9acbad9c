/*
 * Handles a buy click on a SkuDetails item by passing the item, with the hosting activity, to the
 * winners view model.
 */
package com.bravotec.voteme.views.results

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.SkuDetails
import com.bravotec.voteme.model.WinnersViewModel

class OpenVotingResultsBuyClick(private val context: Context, private val winnersViewModel: WinnersViewModel):(SkuDetails)->Unit{
    override fun invoke(item: SkuDetails) {
        // Throws unless the stored context is an Activity.
        val activity:Activity = context as Activity
        winnersViewModel.BuyTop(activity,item)
    }
}
