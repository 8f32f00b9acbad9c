/*
 * Checks the predefined run-time periods and the text MinutesToStr builds from days, hours and
 * minutes, with singular and plural words. For example, 1500 = 1440 + 60 reads as one day one hour
 * with the zero minutes left out, and 2 × 1440 + 121 adds two hours and one minute. Zero minutes
 * gives an empty string.
 */
package com.bravotec.voteme.utils

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VoteDateUtilsTest {
    @Test
    fun periodsAndTheirTexts() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        assertEquals(15, VoteDateUtils.predefinedPeriods.first())
        assertEquals(30 * 24 * 60, VoteDateUtils.predefinedPeriods.last())
        assertEquals("", VoteDateUtils.MinutesToStr(context, 0))
        assertEquals("15 minutes", VoteDateUtils.MinutesToStr(context, 15))
        assertEquals("1 day 1 hour", VoteDateUtils.MinutesToStr(context, 1500))
        assertEquals("2 days 2 hours 1 minute", VoteDateUtils.MinutesToStr(context, 2 * 1440 + 121))
    }
}
