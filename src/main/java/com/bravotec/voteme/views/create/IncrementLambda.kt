/*
 * Invoking passes value plus one to onChange; for value 3, onChange receives 4.
 */
package com.bravotec.voteme.views.create

internal class IncrementLambda(
    private val onChange: (Int) -> Unit,
    private val value: Int,
) : () -> Unit {
    override fun invoke() = onChange(value + 1)
}
