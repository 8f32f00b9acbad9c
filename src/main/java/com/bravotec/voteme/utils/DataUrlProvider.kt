/*
 * Stores one process-wide url string, which each save overwrites.
 */
package com.bravotec.voteme.utils

object DataUrlProvider {

    private var url = ""
    fun getUrl(): String = url
    fun saveUrl(value: String) {
        url = value
    }
}
