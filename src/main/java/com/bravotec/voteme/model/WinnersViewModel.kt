/*
 * Drives a ballot results screen: it loads the winners from BallotsRepository and offers in-app
 * products through Play Billing. Construction starts a winners load. A non-empty result triggers a
 * store-price fetch, which is filtered against the winners and resolved into SKU details sorted by
 * price. A completed purchase is consumed, and its product id, order id and token are sent back
 * through the winners load, which refreshes the list. State, winners and SKUs are published with
 * postValue, so repository and billing callbacks can update them from any thread.
 */
package com.bravotec.voteme.model

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.bravotec.voteme.ApplicationContext
import com.bravotec.voteme.ModelIO.StorePricesOutput
import com.bravotec.voteme.ModelIO.StoreResultsOutput
import com.bravotec.voteme.repository.BallotsRepository
import com.bravotec.voteme.utils.VoteMeConstants
import java.util.Locale

class WinnersViewModel(val ballotId: String, val memberId: String, val activationKey: String ) : ViewModel(), PurchasesUpdatedListener {
    private var repository: BallotsRepository

    private val _openvotingwinnersUIState: MutableLiveData<OpenVotingResultsUiState> = MutableLiveData(OpenVotingResultsUiState.Idle())
    val openvotingwinnersUIState: LiveData<OpenVotingResultsUiState>
        get() = _openvotingwinnersUIState

    private val _winners: MutableLiveData<List<StoreResultsOutput>> = MutableLiveData(emptyList())
    val winners: LiveData<List<StoreResultsOutput>>
        get() = _winners

    private val _skus: MutableLiveData<List<SkuDetails>> = MutableLiveData(emptyList())
    val skus: LiveData<List<SkuDetails>>
        get() = _skus

    private val billingClient: BillingClient

    init {
        this.repository = BallotsRepository()
        this.LoadWinners()
        billingClient = BillingClient.newBuilder(ApplicationContext.context)
            .enablePendingPurchases()
            .setListener(this).build()
    }

    private fun SetNewValue(newValue: OpenVotingResultsUiState) {
        this._openvotingwinnersUIState.postValue(newValue)
    }

    fun SetWinnersValue(newvalue: List<StoreResultsOutput>){
        _winners.postValue(newvalue)
    }

    private fun SetSkusValue(newskus: List<SkuDetails>){
        // Sorted ascending by price in micros, so 990000 (0.99) is listed before 4990000 (4.99).
        val sortedlist = newskus.sortedBy {
            it.priceAmountMicros
        }
        _skus.postValue(sortedlist)
    }

    /**
     * The empty defaults mean a plain load with no purchase attached; handlePurchase fills them in
     * after a consumed purchase.
     */
    fun LoadWinners(productIdentifier: String = "", transactionIdentifier: String = "",receiptBaseEncoded: String = ""){
        // Returns early while a load is marked in progress, so a repeated call does not start a
        // second repository request.
        if(_openvotingwinnersUIState.value is OpenVotingResultsUiState.Loading) return
        this@WinnersViewModel.SetNewValue(OpenVotingResultsUiState.Loading("Loading..."))
        this.repository.getWinners(ballotId, memberId, activationKey, productIdentifier, transactionIdentifier, receiptBaseEncoded)
        {
                it: java.util.ArrayList<StoreResultsOutput>?, exception: Exception? ->
            run {
                // The list and the exception are checked independently, so a callback carrying
                // both sets winners and then ends in Error.
                if (it != null) {
                    this@WinnersViewModel.SetWinnersValue(it)
                    if (it.size == 0) {
                        this@WinnersViewModel.SetNewValue(OpenVotingResultsUiState.Empty("It's empty"))
                    } else {
                        this@WinnersViewModel.SetNewValue(OpenVotingResultsUiState.Success())
                        // Prices are fetched only when at least one winner exists.
                        this@WinnersViewModel.LoadAvailableSkusForBallotMember()
                    }
                }
                if (exception != null) {
                    this@WinnersViewModel.SetNewValue(OpenVotingResultsUiState.Error(exception))
                }
            }
        }
    }

    fun LoadAvailableSkusForBallotMember(){
        this.repository.getStorePrices(ballotId, memberId){
           it : java.util.ArrayList<StorePricesOutput>?, exception: Exception? ->
            run {
                // Needs the winners already stored, because the price filtering depends on how
                // many there are and on whether this member is among them.
                if(it != null && this@WinnersViewModel._winners.value != null){
                    val skuIdList = this.RemoveUnneedPrices(it, this@WinnersViewModel._winners.value!!)
                    this@WinnersViewModel.startBillingLoadingProcess(skuIdList)
                }
            }
        }
    }

    fun BuyTop(activity: Activity, sku: SkuDetails)
    {
        val purchaseParams = BillingFlowParams.newBuilder()
            .setSkuDetails(sku)
            .build()
        // The response code only reports whether the flow could start; the purchase outcome
        // arrives later in onPurchasesUpdated.
        val responseCode = billingClient.launchBillingFlow(activity, purchaseParams).responseCode

        // Already owned: consume the existing purchase of this sku instead
        if(responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED){
            // Looks up owned in-app purchases and consumes each one whose SKUs include the
            // requested one; break only leaves the inner SKU loop.
            billingClient.queryPurchases(BillingClient.SkuType.INAPP).apply {
                this.purchasesList?.let {
                    it.forEach { purchase ->
                        for (skuId in purchase.skus) {
                            if (skuId == sku.sku) {
                                this@WinnersViewModel.handlePurchase(purchase)
                                break
                            }
                        }
                    }
                }
            }
        }
    }

    // Collects the product ids that still make sense for the current winners list
    private  fun RemoveUnneedPrices(currentList: ArrayList<StorePricesOutput>, winners: List<StoreResultsOutput>): ArrayList<String> {
        // Example: with 3 winners and prices for tops 1, 5 and 10, only tops 5 and 10 are kept,
        // and the BUY_SELF_POSITION_TOP entry is kept only when this member is not already a
        // winner.
        val result = ArrayList<String>()
        if(winners.size == 0) return result
        val sortedList = currentList.sortedBy {
            it.top
        }

        val isUserInLists = isMemberInTopList(winners)

        sortedList.forEach {
            if(it.top > winners.size){
                // Lowercased with Locale.ROOT, so the result does not depend on the device
                // language.
                result.add(it.productIdentifier.lowercase(Locale.ROOT))
            } else if(it.top == VoteMeConstants.BUY_SELF_POSITION_TOP && !isUserInLists){
                result.add(it.productIdentifier.lowercase(Locale.ROOT))
            }
        }
        return result
    }

    private fun isMemberInTopList(winners: List<StoreResultsOutput>): Boolean{
        winners.forEach {
            // Matches on memberId alone; an empty winners list returns false.
            if(it.memberId == memberId) return true
        }
        return false
    }

    private fun startBillingLoadingProcess(skuList: ArrayList<String>){
        // Reuses an open connection; otherwise the SKU query waits until setup reports OK.
        if(billingClient.isReady){
            this.LoadSkusFromGoogle(skuList)
            return
        }
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // On a failed setup, no query is made and the published SKU list keeps its
                // previous value.
                if (billingResult.responseCode ==  BillingClient.BillingResponseCode.OK) {
                    this@WinnersViewModel.LoadSkusFromGoogle(skuList)
                }
            }
            // Nothing is done on disconnect, but the next call sees isReady as false and
            // reconnects.
            override fun onBillingServiceDisconnected() {

            }
        })
    }

    private fun LoadSkusFromGoogle(skuList: ArrayList<String>){
        val params = SkuDetailsParams.newBuilder()
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP)
        billingClient.querySkuDetailsAsync(params.build()){
            billingResult, skuDetailsList ->
            if(billingResult.responseCode == BillingClient.BillingResponseCode.OK){
                skuDetailsList?.let {
                    this@WinnersViewModel.SetSkusValue(skuDetailsList)
                }
            }
        }
    }

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: List<Purchase>?
    ) {
        // Only successful updates are acted on; cancelled and already-owned results fall through
        // with no effect.
        if(billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null){
            purchases.forEach {
                handlePurchase(it)
            }
        }
        else if(billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED){

        }
        else if(billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED){

        }
    }


    private fun handlePurchase(purchase: Purchase){
        // Pending purchases are skipped here because only the PURCHASED state is consumed.
        if(purchase.purchaseState == Purchase.PurchaseState.PURCHASED){
            val consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()
            // Consuming the purchase lets the same product be bought again.
            billingClient.consumeAsync(consumeParams) { billingResult, purchaseToken ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    if(purchase.skus.size > 0){
                        // Only the first product id is sent, along with the order id and purchase
                        // token for the repository to use.
                        this@WinnersViewModel.LoadWinners(purchase.skus[0],purchase.orderId,purchase.purchaseToken)
                    }

                }
            }

        }
    }
}
