package com.bravotec.voteme.views

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import com.bravotec.voteme.ModelIO.BallotInfoOutput
import com.bravotec.voteme.R

// Ballots list: empty messages
internal class BallotsListItemsEmptyMessage (
    private val ballots: List<BallotInfoOutput>,
    private val context: Context
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(p1: LazyItemScope, p2: Composer, p3: Int) {
        // Runs unless the flags masked by 0x51 equal 0x10 while the composer is skipping.
        if (p3 and 0x51 xor 0x10 != 0 || !p2.skipping) {
            // Shows the message only when ballots is empty. Otherwise this item draws nothing.
            if (ballots.size == 0) DisplayEmptyBallotsMessage(
                context.getString(R.string.ballots_fragment_noballots), p2, 0
            )
        } else p2.skipToGroupEnd()
    }
}
