/*
 * Holds one process-wide period value, starting at 30, that saves overwrite.
 */
package com.bravotec.voteme.utils

object DataTimeToRunProvider {

    private var period = 30

    fun getTimeToRun(): Int = period
    fun saveTimeToRun(value: Int) {
        period = value
    }
}
