package com.bravotec.voteme.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Validates a nullable String held in a LiveData. Each call sets error to the message of the first
 * failing rule, or clears it to null on success.
 */
class LiveDataValidatorString(private val liveData: LiveData<String?>) : LiveDataValidator() {
    private val validationRules = mutableListOf<(String?) -> Boolean>()
    private val errorMessages = mutableListOf<String>()
    var error = MutableLiveData<String>()

    override fun isValid(): Boolean {
        val size = validationRules.size
        for (i in 0 until size) {
            // The rule receives liveData.value, which can be null before any value is set.
            // Predicates must handle null themselves.
            if (validationRules[i](liveData.value)) {
                emitErrorMessage(errorMessages[i])
                return false
            }
        }
        // Clearing error here removes a message shown by an earlier failed check.
        emitErrorMessage(null)
        return true
    }

    private fun emitErrorMessage(messageRes: String?) {
        this.error.value = messageRes
    }


    /**
     * Rules are checked in the order they are added here, so place the rules that should take
     * priority first.
     */
    fun addRule(errorMsg: String, predicate: (String?) -> Boolean) {
        this.validationRules.add(predicate)
        this.errorMessages.add(errorMsg)
    }
}
