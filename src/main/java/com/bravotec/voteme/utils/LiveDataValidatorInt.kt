/*
 * Checks the current Int in a LiveData against rules that are added in order. The first failing
 * rule's message is published through error, and null is published when all rules pass.
 */
package com.bravotec.voteme.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class LiveDataValidatorInt(private val liveData: LiveData<Int>) : LiveDataValidator() {
    private val validationRules = mutableListOf<(Int?) -> Boolean>()
    private val errorMessages = mutableListOf<String>()
    var error = MutableLiveData<String>()

    /**
     * A predicate returning true means the rule failed. With rules A then B that both fail, only
     * A's message is shown. Writing to error uses setValue, so this must run on the main thread.
     */
    override fun isValid(): Boolean {
        val size = validationRules.size
        for (i in 0 until size) {
            if (validationRules[i](liveData.value)) {
                emitErrorMessage(errorMessages[i])
                return false
            }
        }
        emitErrorMessage(null)
        return true
    }

    private fun emitErrorMessage(messageRes: String?) {
        this.error.value = messageRes
    }

    /**
     * The predicate and its message are appended together so that index i in both lists refers to
     * the same rule.
     */
    fun addRule(errorMsg: String, predicate: (Int?) -> Boolean) {
        this.validationRules.add(predicate)
        this.errorMessages.add(errorMsg)
    }
}
