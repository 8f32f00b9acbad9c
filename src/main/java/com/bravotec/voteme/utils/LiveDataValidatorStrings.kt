package com.bravotec.voteme.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Applies ordered rules to a LiveData holding a nullable list of strings. It reports the first
 * failing rule's message through error, or null once every rule passes.
 */
class LiveDataValidatorStrings(private val liveData: LiveData<List<String>?>) : LiveDataValidator() {
    private val validationRules = mutableListOf<(List<String>?) -> Boolean>()
    private val errorMessages = mutableListOf<String>()
    var error = MutableLiveData<String>()

    override fun isValid(): Boolean {
        val size = validationRules.size
        for (i in 0 until size) {
            // Checking stops at the first predicate that returns true. Later rules are not
            // evaluated and their messages are never shown for that call.
            if (validationRules[i](liveData.value)) {
                emitErrorMessage(errorMessages[i])
                return false
            }
        }
        // Runs only when no rule failed. The setValue call needs the main thread.
        emitErrorMessage(null)
        return true
    }

    private fun emitErrorMessage(messageRes: String?) {
        this.error.value = messageRes
    }


    /**
     * The errorMessages and validationRules lists grow together, which keeps their indices aligned
     * for the lookup in isValid.
     */
    fun addRule(errorMsg: String, predicate: (List<String>?) -> Boolean) {
        this.validationRules.add(predicate)
        this.errorMessages.add(errorMsg)
    }
}
