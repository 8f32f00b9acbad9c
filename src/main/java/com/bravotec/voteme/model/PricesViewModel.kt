/*
 * Keeps the store prices for one ballot and member as a list that starts empty. Each refresh call
 * asks BallotsRepository for the prices and posts the list it returns.
 */
package com.bravotec.voteme.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravotec.voteme.ModelIO.StorePricesOutput
import com.bravotec.voteme.repository.BallotsRepository

class PricesViewModel(
    val ballotId:String,
    val memberId:String
) : ViewModel() {

    private val _storePrices = MutableLiveData<List<StorePricesOutput>>(listOf())
    val storePrices : LiveData<List<StorePricesOutput>> = _storePrices

    private var repository = BallotsRepository()

    private fun SetNewValue(newValue: List<StorePricesOutput>) {
        this._storePrices.postValue(newValue)
    }

    fun refresh(){
        repository.getStorePrices(ballotId,memberId) { output,error ->
            output?.let {
                SetNewValue(it)
            }
        }
    }
}
