package com.bravotec.voteme.views

import android.content.Context
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import com.bravotec.voteme.R

internal class BallotsScreenTitle (
    private val context: Context,
) : Function2<Composer, Int, Unit> {
    /**
     * Skips when (p2 and 0xB) equals 2 while the composer is skipping. Otherwise the title string
     * is read again from resources.
     */
    override fun invoke(p1: Composer, p2: Int) {
        // default 32766 is 0x7FFE: bits 1 through 14 are set and bit 0 is clear.
        if (p2 and 0xB xor 2 != 0 || !p1.skipping) Text(
            text = context.getString(
                R.string.ballots_fragment_title,
            ),
            modifier = null,
            color = 0L,
            fontSize = 0L,
            fontStyle = null,
            fontWeight = null,
            fontFamily = null,
            letterSpacing = 0L,
            textDecoration = null,
            textAlign = null,
            lineHeight = 0L,
            overflow = 0,
            softWrap = false,
            maxLines = 0,
            onTextLayout = null,
            style = MaterialTheme.typography.h5,
            composer = p1,
            changed = 0,
            changed1 = 0,
            default = 32766
        ) else p1.skipToGroupEnd()
    }
}
