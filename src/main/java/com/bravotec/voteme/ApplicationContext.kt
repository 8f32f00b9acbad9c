/*
 * Holds one process-wide Context; reading it before it is assigned throws.
 */
package com.bravotec.voteme

import android.content.Context

abstract class ApplicationContext {
    companion object {
        lateinit var context: Context
    }
}
