/*
 * Does nothing when invoked, so it can fill any slot that needs a no-argument click action.
 */
package com.bravotec.voteme.views

object BottomInfoButtonNoop : () -> Unit {

    override fun invoke() {
        // Noop
    }

}
