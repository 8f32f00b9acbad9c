/*
 * Callback object that, when invoked, reads runMinutes at that moment and passes its current value
 * to onSelectTimeToRun.
 */
package com.bravotec.voteme.views.create

import androidx.compose.runtime.State

internal class TimePeriodSelect(
    private val onSelectTimeToRun: (Int) -> Unit,
    private val runMinutes: State<Int>
) : () -> Unit {
    override fun invoke() {
        onSelectTimeToRun.invoke(runMinutes.value)
    }
}
