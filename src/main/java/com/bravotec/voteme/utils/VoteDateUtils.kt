/*
 * Turns a minute count into readable text built from day, hour and minute parts, each using a
 * singular or plural string resource, and lists fixed duration choices in minutes.
 */
package com.bravotec.voteme.utils

import android.content.Context
import com.bravotec.voteme.R

object VoteDateUtils
{
    // The choices run from 15 minutes up to 30 days, where 24 * 60 = 1440 is one day.
    val predefinedPeriods = listOf (
        15,
        30,
        60,
        6 * 60,
        24 * 60,
        3 * 24 * 60,
        7 * 24 * 60,
        14 * 24 * 60,
        30 * 24 * 60)

    fun MinutesToStr(context: Context, duration: Int): String
    {
        var text = ""
        if (duration == 0)
        {
            return text
        }

        var minutes = duration
        // Integer division splits the count: 1530 gives hours 25 and days 1, then the remainders
        // give hours 1 and minutes 30, so the text gets a day part, an hour part and a minutes
        // part.
        var hours = minutes / 60
        val days = hours / 24
        hours %= 24
        minutes %= 60

        val formatInterval: (Int, String) -> String = {
                interval, content ->
            String.format(content, interval)
                .plus(" ")
        }

        if (days == 1)
        {
            text += formatInterval(days, context.getString(R.string.day))
        }
        if (days > 1)
        {
            text += formatInterval(days, context.getString(R.string.days))
        }

        if (hours == 1)
        {
            text += formatInterval(hours, context.getString(R.string.hour))
        }
        if (hours > 1)
        {
            text += formatInterval(hours, context.getString(R.string.hours))
        }

        if (minutes == 1)
        {
            text += formatInterval(minutes, context.getString(R.string.minute))
        }
        if (minutes > 1)
        {
            text += formatInterval(minutes, context.getString(R.string.minutes))
        }
        // A negative count matches no branch, so it also returns empty text; trim removes the
        // space added after the last part.
        return text.trim()
    }
}
