/*
 * Invoking passes value minus one to onChange; for value 3, onChange receives 2.
 */
package com.bravotec.voteme.views.create

internal class DecrementLambda(
    private val onChange: (Int) -> Unit,
    private val value: Int,
) : () -> Unit {
    override fun invoke() = onChange(value - 1)
}
