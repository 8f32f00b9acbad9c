package com.bravotec.voteme.views

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Ballots list: header buttons
internal class BallotsListItemsHeader(
    private val onCreateBallot: () -> Unit,
    private val onAddBallot: () -> Unit,
    private val dirty: Int
) : Function3<LazyItemScope, Composer, Int, Unit> {
    /**
     * Draws the buttons unless the flags masked by 0x51 equal 0x10 while the composer is skipping.
     * Flags passed down: dirty 0 gives 6, dirty 0x1C00 gives 0x386.
     */
    override fun invoke(p1: LazyItemScope, p2: Composer, p3: Int) {
        if (p3 and 0x51 xor 0x10 != 0 || !p2.skipping) ButtonsHeader(
            modifier = Modifier.padding(top = 16.dp, bottom = 4.dp),
            onCreateBallot = onCreateBallot,
            onAddBallot = onAddBallot,
            composer = p2,
            changed = dirty shr 3 and 0x70 or 6 or (dirty shr 3 and 0x380),
            default = 0
        ) else p2.skipToGroupEnd()
    }
}
