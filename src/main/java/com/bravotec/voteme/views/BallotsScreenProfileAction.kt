package com.bravotec.voteme.views

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

internal class BallotsScreenProfileAction(
    private val navController: NavHostController
) : Function3<RowScope, Composer, Int, Unit> {
    /**
     * Draws unless the flags masked by 0x51 equal 0x10 while skipping. A new navigate callback is
     * built on each run, and changed is fixed at 6.
     */
    override fun invoke(p1: RowScope, p2: Composer, p3: Int) {
        if (p3 and 0x51 xor 0x10 != 0 || !p2.skipping) ProfileButton(
            modifier = Modifier.padding(end = 16.dp),
            onClick = BallotsScreenProfileNavigate(navController),
            composer = p2,
            changed = 6,
            default = 0
        ) else p2.skipToGroupEnd()
    }
}
