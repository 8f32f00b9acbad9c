package com.bravotec.voteme.views

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.sourceInformation
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.bravotec.voteme.ModelIO.BallotInfoOutput

// Ballots list: one ballot item
class BallotsListItemsContent (
    private val items: List<BallotInfoOutput>,
    private val onEnterTheBallot: (BallotInfoOutput) -> Unit,
    private val dirty: Int
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(p1: LazyItemScope, p2: Int, p3: Composer, p4: Int) {
        // Attaches the given source-location string to the current group.
        sourceInformation(p3, "C120@5624L26:LazyDsl.kt#428nma")
        var i = p4
        // Sets the 0xe bits from whether p1 changed (4, else 2), only when the caller left them
        // unset.
        if (p4 and 0xe == 0) i = i or (if (p3.changed(p1)) 4 else 2)
        // Same for p2 in the 0x70 bits: 32 if changed, else 16.
        i = if (p4 and 112 == 0) i or if (p3.changed(p2)) 32 else 16 else i
        if (i and 731 xor 146 != 0 || !p3.skipping) {
            // p2 must be a valid index into items.
            val output = items[p2]
            if ((i and 0x70 or (i and 0xe)) and 0x281 xor 0x80 != 0 || !p3.skipping) {
                // Flags passed down: dirty 0xE000 gives 0x380 or 56, which is 0x3B8.
                BallotItemView(
                    voteItem = output,
                    composer = p3,
                    modifier = Modifier.padding(top = 16.dp, bottom = 4.dp),
                    onEnterTheBallot = onEnterTheBallot,
                    changed = dirty shr 6 and 896 or 56,
                    default = 0
                )
            } else p3.skipToGroupEnd()
        } else p3.skipToGroupEnd()
    }
}
