/*
 * Runs validators in list order and stops at the first one that fails. An empty list counts as
 * valid.
 */
package com.bravotec.voteme.utils

class LiveDataValidatorResolver(private val validators: List<LiveDataValidator>) {

    fun isValid(): Boolean {
        for (validator in validators) {
            if (!validator.isValid()) {
                return false
            }
        }
        return true
    }
}
