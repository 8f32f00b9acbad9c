/*
 * Base validator whose isValid returns false unless a subclass overrides it.
 */
package com.bravotec.voteme.utils

open class LiveDataValidator{
    open fun isValid() : Boolean {
        return false
    }
}
